/*
 * Binds the on-demand details screen's views into the target activity's fields and routes clicks
 * on the play and back views to the activity's handlers. All binding happens once, in the
 * constructor. unbind nulls the same fields and removes both listeners, and it throws if it runs a
 * second time.
 */
package net.lanlavia.app.details.impl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class VODEventDetailsActivity_ViewBinding implements Unbinder {

    private VODEventDetailsActivity target;
    /**
     * Kept so that unbind can detach their click listeners; the back view has no matching field in
     * the activity.
     */
    private View          backView;
    private View          playView;

    public VODEventDetailsActivity_ViewBinding(final VODEventDetailsActivity target, View source) {

        this.target = target;

        target.mStreamThumb = Utils.findRequiredViewAsType(source, R.id.card_thumb, "field 'mStreamThumb'", ImageView.class);
        // The play view is fetched once and used both as the button field and as the click target.
        View view = Utils.findRequiredView(source, R.id.details_play, "field 'mPlayButton' and method 'OnPlayButtonPressed'");
        target.mPlayButton = Utils.castView(view, R.id.details_play, "field 'mPlayButton'", TextView.class);
        playView = view;
        // Clicks are debounced, so rapid repeats do not each reach OnPlayButtonPressed.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                // The clicked view is passed through as the handler's parameter.
                target.OnPlayButtonPressed(p0);
            }
        });
        target.mDescriptionTxtView = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescriptionTxtView'", TextView.class);
        target.mTitleTxtView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTxtView'", TextView.class);
        target.byCompanyTextView = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'byCompanyTextView'", TextView.class);
        target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'progressIndicator'", FrameLayout.class);
        target.snackBarView = Utils.findRequiredViewAsType(source, R.id.snackBarView, "field 'snackBarView'", FrameLayout.class);
        target.lpCloudInfoText = Utils.findRequiredViewAsType(source, R.id.visit_lp_cloud_text, "field 'lpCloudInfoText'", TextView.class);
        target.lpCloudLinkText = Utils.findRequiredViewAsType(source, R.id.cloud_lp_link_text, "field 'lpCloudLinkText'", TextView.class);
        // The variable is reused for the back view, which is needed only for its click.
        view = Utils.findRequiredView(source, R.id.back_button, "method 'OnBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.OnBackClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {

        VODEventDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields so that a repeated call throws above.
        this.target = null;
        target.mStreamThumb = null;
        target.mPlayButton = null;
        target.mDescriptionTxtView = null;
        target.mTitleTxtView = null;
        target.byCompanyTextView = null;
        target.progressIndicator = null;
        target.snackBarView = null;
        target.lpCloudInfoText = null;
        target.lpCloudLinkText = null;

        // Both listeners are removed because each anonymous listener holds the activity.
        playView.setOnClickListener(null);
        playView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
