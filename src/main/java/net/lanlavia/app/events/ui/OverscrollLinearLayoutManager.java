/*
 * LinearLayoutManager that reports when a downward scroll can no longer move the list.
 * scrollVerticallyBy lets the parent scroll first, then calls the listener given to
 * setOverscrollListener. That listener must be set before the list can reach its end, because it
 * is called without a null check.
 */
package net.lanlavia.app.events.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class OverscrollLinearLayoutManager extends LinearLayoutManager
{
    private OverscrollListener listener;

    public OverscrollLinearLayoutManager(final Context context)
    {
        super(context);
    }

    public OverscrollLinearLayoutManager(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OverscrollLinearLayoutManager setOverscrollListener(OverscrollListener listener)
    {
        this.listener = listener;
        return this;
    }

    @Override
    public int scrollVerticallyBy(final int dy, final RecyclerView.Recycler recycler, final RecyclerView.State state)
    {
        final int scrolled = super.scrollVerticallyBy(dy, recycler, state);

        // scrolled is the distance actually moved, so the test reduces to dy > 0 with nothing
        // moved. For example, dy 40 with scrolled 0 fires, and dy 40 with scrolled 15 does not.
        if (dy - scrolled > 0 && scrolled == 0)
        {
            listener.onBottomOverscroll();
        }

        return scrolled;
    }
}
