/*
 * Attaches views from an inflated layout to the fields of a MyChannelVideoDetailFragment, and
 * later detaches them. The constructor looks up each view by its resource id and stores it on the
 * target. unbind nulls the same fields and forgets the target, so a second unbind call throws.
 */
package net.lanlavia.app.newhome.details.mychannel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public final class MyChannelVideoDetailFragment_ViewBinding implements Unbinder {
    private MyChannelVideoDetailFragment target;

    public MyChannelVideoDetailFragment_ViewBinding(MyChannelVideoDetailFragment target, View view) {
        this.target = target;

        // A required lookup throws when the id is missing or the view is not of the requested
        // class; the quoted field name appears in that error.
        target.snackBarView = Utils.findRequiredViewAsType(view, R.id.snackbar_action, "field 'snackBarView'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageButton.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.detail_pg_toolbar_title, "field 'toolbarTitle'", TextView.class);
        // The progress bar is bound as a plain View, so no class check is applied to it.
        target.progressBar = Utils.findRequiredView(view, R.id.home_video_detail_progress_bar, "field 'progressBar'");
    }

    @Override
    public void unbind() {
        MyChannelVideoDetailFragment target = this.target;
        // The target is cleared before the fields, and a null target here means unbind already ran
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.snackBarView = null;
        target.recyclerView = null;
        target.backButton = null;
        target.toolbarTitle = null;
        target.progressBar = null;
    }
}
