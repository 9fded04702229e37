/*
 * Creates an AlertDialog that shows the dialog_loading layout on a transparent window background.
 * The one-argument form makes it non-cancelable.
 */
package net.lanlavia.app.utils.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Window;

import net.lanlavia.app.R;

public class LoadingDialog {

    public static AlertDialog create(Context context) {
        return create(context, false);
    }

    public static AlertDialog create(Context context, boolean cancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(cancelable).create();
        Window window = dialog.getWindow();
        // getWindow can return null, so the background is cleared only when a window exists.
        // Clearing it leaves only the inflated layout visible.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.setView(inflater.inflate(R.layout.dialog_loading, null));
        return dialog;
    }

}
