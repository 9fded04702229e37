/*
 * Item decoration that adds the same gap below every RecyclerView item.
 */
package net.lanlavia.app.events.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BottomOffsetDecoration extends RecyclerView.ItemDecoration
{
    private int bottomOffset;

    public BottomOffsetDecoration(int bottomOffset)
    {
        this.bottomOffset = bottomOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        // The value is in pixels and only the bottom edge is set, so 24 gives each item 24 px of
        // space below it.
        outRect.bottom = bottomOffset;
    }
}
