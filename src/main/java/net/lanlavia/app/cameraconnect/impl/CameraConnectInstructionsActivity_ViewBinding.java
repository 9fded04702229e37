/*
 * Fills the activity's @BindView fields from a root view and clears them again on unbind.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class CameraConnectInstructionsActivity_ViewBinding implements Unbinder {

    private CameraConnectInstructionsActivity target;

    public CameraConnectInstructionsActivity_ViewBinding(CameraConnectInstructionsActivity target,
                                                         View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has a
        // different type.
        target.backButton = Utils.findRequiredViewAsType(source, R.id.back_button,
                "field 'backButton'", ImageButton.class);
        target.snackBarView = Utils.findRequiredViewAsType(source, R.id.snackBarView,
                "field 'snackBarView'", FrameLayout.class);
    }


    @Override
    public void unbind() {
        CameraConnectInstructionsActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.backButton = null;
        target.snackBarView = null;
    }

}
