/*
 * Attaches views from an inflated layout to the fields of a HomeVideoDetailFragment, and later
 * detaches them. The constructor finds each view by its resource id and stores it on the target.
 * unbind clears those same fields and drops the target reference, so the binding can be cleared
 * only once.
 */
package net.lanlavia.app.newhome.details.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public final class HomeVideoDetailFragment_ViewBinding implements Unbinder {
    private HomeVideoDetailFragment target;

    public HomeVideoDetailFragment_ViewBinding(HomeVideoDetailFragment target, View view) {
        this.target = target;

        // Each required lookup throws if the id is absent from the view tree or the view has the
        // wrong class; the quoted text names the field in that error.
        target.snackBarView = Utils.findRequiredViewAsType(view, R.id.snackbar_action, "field 'snackBarView'", FrameLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.backButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'backButton'", ImageButton.class);
        // The progress bar is bound as a plain View, so no class check applies to it.
        target.progressBar = Utils.findRequiredView(view, R.id.home_video_detail_progress_bar, "field 'progressBar'");
        target.toolbarTitle = Utils.findRequiredViewAsType(view, R.id.detail_pg_toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeVideoDetailFragment target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.snackBarView = null;
        target.recyclerView = null;
        target.backButton = null;
        target.progressBar = null;
        target.toolbarTitle = null;
    }
}
