/*
 * Wires five views of a homepage activity into its fields and later clears them, following Butter
 * Knife's Unbinder contract. The constructor keeps the activity and looks up each view by id
 * inside the given root view. unbind then drops the target and every field reference.
 */
package net.lanlavia.app.newhome;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public final class HomepageActivity_ViewBinding
implements Unbinder {
    private HomepageActivity target;

    /**
     * Each lookup fails if the id is missing from the root view or the view is not of the
     * requested class; the quoted field name only labels that failure.
     */
    public HomepageActivity_ViewBinding(HomepageActivity homepageActivity, View view) {
        this.target = homepageActivity;
        homepageActivity.startStreamingButton = Utils.findRequiredViewAsType(view, R.id.toolbar_start_streaming_button, "field 'startStreamingButton'", ImageButton.class);
        homepageActivity.settingsButton = Utils.findRequiredViewAsType(view, R.id.toolbar_profile_button, "field 'settingsButton'", ImageButton.class);
        homepageActivity.searchEventWithCodeButtonSection = Utils.findRequiredViewAsType(view, R.id.searchEventCodeButtonSection, "field 'searchEventWithCodeButtonSection'", ConstraintLayout.class);
        homepageActivity.searchEventWithCodeButton = Utils.findRequiredViewAsType(view, R.id.searchEventCodeButton, "field 'searchEventWithCodeButton'", ImageButton.class);
        homepageActivity.homeToolbar = Utils.findRequiredViewAsType(view, R.id.home_main_toolbar, "field 'homeToolbar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields means a second unbind call hits the check below and
        // throws instead of running again.
        HomepageActivity homepageActivity = this.target;
        if (homepageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        homepageActivity.startStreamingButton = null;
        homepageActivity.settingsButton = null;
        homepageActivity.searchEventWithCodeButtonSection = null;
        homepageActivity.searchEventWithCodeButton = null;
        homepageActivity.homeToolbar = null;
    }
}
