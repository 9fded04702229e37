/*
 * Builds a full-screen, non-cancelable dialog with a white window background and the
 * live-event-creation progress layout as its content. The dialog is returned unshown, so the
 * caller decides when to show and dismiss it.
 */
package net.lanlavia.app.cameracontrol.webcontrol.impl;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import net.lanlavia.app.R;

public class LiveEventCreateProgressDialog {

    public static AlertDialog create(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                                                       R.style.FullScreenDialogTheme)
                .setCancelable(false);

        final AlertDialog dialog = builder.create();

        final Window window = dialog.getWindow();
        if (window != null) {
            // The window is null-checked because the dialog may not have one at this point; if it
            // is null, the theme's own background is used.
            window.setBackgroundDrawableResource(android.R.color.white);
        }

        // The view is inflated with no parent, so the layout's root size attributes are not
        // applied against a container.
        View dialogView = inflater.inflate(R.layout.dialog_live_event_create_progress, null);
        dialog.setView(dialogView);

        return dialog;
    }

}
