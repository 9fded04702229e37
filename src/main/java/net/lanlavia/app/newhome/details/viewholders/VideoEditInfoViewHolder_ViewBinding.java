/*
 * Connects a VideoEditInfoViewHolder to its layout. The constructor finds the required button,
 * stores it on the holder, and routes its clicks through a debouncing listener to the holder's
 * click handler. unbind undoes this once by clearing the holder's field and the button's listener;
 * a second call throws IllegalStateException.
 */
package net.lanlavia.app.newhome.details.viewholders;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public final class VideoEditInfoViewHolder_ViewBinding
implements Unbinder {
    private VideoEditInfoViewHolder target;
    private View getCloudInfoButtonView;

    public VideoEditInfoViewHolder_ViewBinding(final VideoEditInfoViewHolder videoEditInfoViewHolder, View view) {
        this.target = videoEditInfoViewHolder;
        // The description string is what Butter Knife reports if the id is missing from the
        // layout, so binding fails at construction instead of at first use.
        View view2 = Utils.findRequiredView(view, R.id.getCloudInfoButton, "field 'getCloudInfoButton' and method 'onGetCloudInfoClicked$lanlavia_cloud_daydreamRelease'");
        videoEditInfoViewHolder.getCloudInfoButton = Utils.findRequiredViewAsType(view2, R.id.getCloudInfoButton, "field 'getCloudInfoButton'", Button.class);
        this.getCloudInfoButtonView = view2;
        // The debouncing listener ignores clicks that arrive while a previous click is still being
        // handled, so a rapid double tap reaches the handler once.
        view2.setOnClickListener(new DebouncingOnClickListener(){

            @Override
            public void doClick(View view) {
                videoEditInfoViewHolder.onGetCloudInfoClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        VideoEditInfoViewHolder videoEditInfoViewHolder = this.target;
        if (videoEditInfoViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Setting target to null first is what makes the check above reject any later unbind.
        this.target = null;
        videoEditInfoViewHolder.getCloudInfoButton = null;
        this.getCloudInfoButtonView.setOnClickListener(null);
        this.getCloudInfoButtonView = null;
    }
}
