/*
 * SearchView that opens and closes with a circular reveal centred where the search button sits in
 * a toolbar. Expanding or collapsing the action view starts circleReveal before the SearchView's
 * own handling. circleReveal reads the toolbar's size, so setToolbar must be called first.
 * mAnimator is non-null while an animation runs, so only one runs at a time.
 */
package net.lanlavia.app.events.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewAnimationUtils;

import net.lanlavia.app.R;

public class SearchWidget extends SearchView
{
    private Toolbar  mToolbar;
    private Animator mAnimator;

    public SearchWidget(Context context)
    {
        super(context);
    }

    public SearchWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SearchWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void circleReveal(final boolean show)
    {
        // A call made while an animation is running is ignored, not queued.
        if (mAnimator == null)
        {
            final int searchBtnWidth = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
            // The centre sits half a button in from the toolbar's right edge at mid-height. A
            // 1080×168 px toolbar with a 144 px button gives (1008, 84), and radius end = 1008
            // reaches the left edge.
            final int cx = mToolbar.getWidth() - searchBtnWidth / 2;
            final int cy = mToolbar.getHeight() / 2;

            final int end = cx;

            mAnimator = show ? ViewAnimationUtils.createCircularReveal(SearchWidget.this, cx, cy, 0, end)
                    : ViewAnimationUtils.createCircularReveal(SearchWidget.this, cx, cy, end, 0);

            mAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            mAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(final Animator animation)
                {
                    if (!show)
                    {
                        super.onAnimationEnd(animation);
                        // The view is hidden only if it is still iconified when the closing
                        // animation ends.
                        if (SearchWidget.this.isIconified())
                        {
                            SearchWidget.this.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Clearing the field here is what lets the next circleReveal call run.
                    mAnimator = null;
                }
            });

            if (show)
            {
                // Made visible before start so the growing circle is drawn from the first frame.
                SearchWidget.this.setVisibility(View.VISIBLE);
            }

            mAnimator.start();
        }
    }

    @Override
    public void onActionViewCollapsed()
    {
        circleReveal(false);
        super.onActionViewCollapsed();
    }

    @Override
    public void onActionViewExpanded()
    {
        circleReveal(true);
        super.onActionViewExpanded();
    }

    public SearchWidget setToolbar(Toolbar toolbar)
    {
        mToolbar = toolbar;
        return this;
    }
}
