/*
 * Binds the eight view fields of the live event details fragment. Each view is looked up in the
 * source view by id and cast to the field's type, and unbind sets all eight back to null. A
 * missing view or a view of the wrong type fails during construction. Calling unbind twice throws
 * IllegalStateException because the target reference is cleared on the first call.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class LiveEventDetailsFragment_ViewBinding implements Unbinder {
    private LiveEventDetailsFragment target;

    public LiveEventDetailsFragment_ViewBinding(LiveEventDetailsFragment target, View source) {
        this.target = target;

        // The quoted text names the field and appears in the failure message when the id is absent
        // or the view has another type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.liveEventDetailsToolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.liveEventDetailsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.previewButton = Utils.findRequiredViewAsType(source, R.id.previewButton, "field 'previewButton'", ImageButton.class);
        target.startStreamingButton = Utils.findRequiredViewAsType(source, R.id.startStreamingButton, "field 'startStreamingButton'", Button.class);
        target.cancelStreamingButton = Utils.findRequiredViewAsType(source, R.id.cancelStreamingButton, "field 'cancelStreamingButton'", Button.class);
        target.endStreamButton = Utils.findRequiredViewAsType(source, R.id.endStreamingButton, "field 'endStreamButton'", Button.class);
        target.endedButton = Utils.findRequiredViewAsType(source, R.id.endedButton, "field 'endedButton'", Button.class);
        target.snackBarView = Utils.findRequiredViewAsType(source, R.id.snackBarView, "field 'snackBarView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        LiveEventDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail at once instead of clearing the
        // fields again.
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.previewButton = null;
        target.startStreamingButton = null;
        target.cancelStreamingButton = null;
        target.endStreamButton = null;
        target.endedButton = null;
        target.snackBarView = null;
    }
}
