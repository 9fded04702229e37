/*
 * Binds the events fragment's views. The constructor looks up the refresh layout, the recycler
 * list and the progress view by id in the source view and stores them in the fragment's fields.
 * unbind clears those fields and drops the fragment reference, so a second call throws
 * IllegalStateException.
 */
package net.lanlavia.app.events.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class EventsFragment_ViewBinding implements Unbinder {
    private EventsFragment target;

    public EventsFragment_ViewBinding(EventsFragment target, View source) {
        this.target = target;

        // Required lookups throw if a view is missing or has the wrong type.
        target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'mRefreshView'", SwipeRefreshLayout.class);
        target.mRecyclerListView = Utils.findRequiredViewAsType(source, R.id.recycler_streams, "field 'mRecyclerListView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredView(source, R.id.events_progress_bar, "field 'mProgressBar'");
    }

    @Override
    public void unbind() {
        EventsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshView = null;
        target.mRecyclerListView = null;
        target.mProgressBar = null;
    }
}
