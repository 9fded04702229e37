/*
 * Finds the four views by id in the given view and assigns them to the fragment's bound fields,
 * failing if one is missing or of another type. Unbinding sets those fields back to null and drops
 * the fragment reference, so a second unbind throws IllegalStateException.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class LiveEventDetailsEditFragment_ViewBinding implements Unbinder {
    private LiveEventDetailsEditFragment target;

    @UiThread
    public LiveEventDetailsEditFragment_ViewBinding(LiveEventDetailsEditFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.liveEventDetailsEditToolbar, "field 'mToolbar'", Toolbar.class);
        target.mEventTitleEditText = Utils.findRequiredViewAsType(source, R.id.eventTitleEditText, "field 'mEventTitleEditText'", TextInputEditText.class);
        target.mDescriptionEditText = Utils.findRequiredViewAsType(source, R.id.eventDescriptionEditText, "field 'mDescriptionEditText'", TextInputEditText.class);
        target.snackBarView = Utils.findRequiredViewAsType(source, R.id.snackBarView, "field 'snackBarView'", FrameLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveEventDetailsEditFragment target = this.target;
        // The cleared target marks that unbinding has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEventTitleEditText = null;
        target.mDescriptionEditText = null;
        target.snackBarView = null;
    }
}
