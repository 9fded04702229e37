/*
 * Binds the three views that WebControlActivity uses and clears them on unbind. Each view is
 * looked up by id in a root view, and a missing or wrongly typed view stops binding with the field
 * name in the message.
 */
package net.lanlavia.app.cameracontrol.webcontrol.impl;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class WebControlActivity_ViewBinding implements Unbinder {

    private WebControlActivity target;

    public WebControlActivity_ViewBinding(WebControlActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    public WebControlActivity_ViewBinding(WebControlActivity target, View source) {
        this.target = target;

        target.closeButton = Utils.findRequiredViewAsType(source, R.id.closeButton, "field 'closeButton'",
                                                       ImageView.class);
        target.webviewParent = Utils.findRequiredViewAsType(source, R.id.webview_parent, "field 'webviewParent'",
                                                ConstraintLayout.class);
        target.snackBarView = Utils.findRequiredViewAsType(source, R.id.snackBarView, "field 'snackBarView'",
                                                FrameLayout.class);
    }

    @Override
    public void unbind() {
        WebControlActivity target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind throws instead of
        // clearing them again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.closeButton = null;
        target.webviewParent = null;
        target.snackBarView = null;
    }
}
