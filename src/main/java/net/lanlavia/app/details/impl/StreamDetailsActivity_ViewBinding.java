/*
 * Looks up the stream details screen's views inside a source view and stores them in the target
 * activity's fields. It also wires the play button so that a click calls the activity's play
 * method. The constructor does all of the binding at once. unbind reverses it by nulling the same
 * fields and detaching the click listener, and it may run only once, because a second call finds
 * the target already cleared and throws.
 */
package net.lanlavia.app.details.impl;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class StreamDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null here is how a repeated unbind is detected.
     */
    private StreamDetailsActivity target;
    /**
     * Kept only so unbind can detach the listener that was set on the play button.
     */
    private View          playView;

    public StreamDetailsActivity_ViewBinding(final StreamDetailsActivity target, View source) {

        this.target = target;

        // Each required lookup throws if the id is absent from the source layout or the view has a
        // different type, and the quoted text names the field in that error.
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mStreamThumb = Utils.findRequiredViewAsType(source, R.id.card_thumb, "field 'mStreamThumb'", ImageView.class);
        // Looked up once as a plain view, because the same view serves both as the button field
        // and as the click target.
        View view = Utils.findRequiredView(source, R.id.details_play, "field 'mPlayButton' and method 'play'");
        target.mPlayButton = Utils.castView(view, R.id.details_play, "field 'mPlayButton'", Button.class);
        playView = view;
        // The debouncing listener filters out rapid repeated clicks, so a double tap does not
        // start play twice.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0) {

                target.play();
            }
        });
        target.mEventName = Utils.findRequiredViewAsType(source, R.id.details_event_name, "field 'mEventName'", TextView.class);
        target.mProvidedBy = Utils.findRequiredViewAsType(source, R.id.details_author, "field 'mProvidedBy'", TextView.class);
        target.mDuration = Utils.findRequiredViewAsType(source, R.id.details_duration, "field 'mDuration'", TextView.class);
        target.mAccess = Utils.findRequiredViewAsType(source, R.id.details_access, "field 'mAccess'", TextView.class);
        target.mDescription = Utils.findRequiredViewAsType(source, R.id.details_description, "field 'mDescription'", TextView.class);
        // These three are stored as plain views, so only their presence is checked, not their
        // type.
        target.mSeparator = Utils.findRequiredView(source,
                                  R.id.details_dot,
                                  "field 'mSeparator'");
        target.mPlayContainer = Utils.findRequiredView(source,
                                      R.id.details_play_container,
                                      "field 'mPlayContainer'");
        target.mProgress = Utils.findRequiredView(source,
                                 R.id.details_processing_progress,
                                 "field 'mProgress'");
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.scroll_view_refresh, "field 'mRefreshView'", SwipeRefreshLayout.class);
        target.mDetailsContent = Utils.findRequiredViewAsType(source,
                                       R.id.details_content_container,
                                       "field 'mDetailsContent'",
                                       ViewGroup.class);
        target.mLive = Utils.findRequiredViewAsType(source, R.id.card_live, "field 'mLive'", TextView.class);
    }

    @Override
    public void unbind() {

        StreamDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call takes the throwing branch above.
        this.target = null;
        target.mAppBarLayout = null;
        target.mToolbar = null;
        target.mStreamThumb = null;
        target.mPlayButton = null;
        target.mEventName = null;
        target.mProvidedBy = null;
        target.mDuration = null;
        target.mAccess = null;
        target.mDescription = null;
        target.mSeparator = null;
        target.mPlayContainer = null;
        target.mProgress = null;
        target.mRefreshView = null;
        target.mDetailsContent = null;
        target.mLive = null;

        // Removing the listener drops the anonymous class that holds the activity, so the view no
        // longer references it.
        playView.setOnClickListener(null);
        playView = null;
    }
}
