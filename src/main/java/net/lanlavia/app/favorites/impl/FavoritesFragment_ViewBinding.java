/*
 * Binds and releases the five annotated view fields of FavoritesFragment: the constructor looks up
 * each one by id under the inflated root and stores it in the fragment, and unbind sets them back
 * to null.
 */
package net.lanlavia.app.favorites.impl;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type throws instead of
    // leaving the field null.
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.recycler_refresh, "field 'mRefreshView'", SwipeRefreshLayout.class);
    target.mRecyclerListView = Utils.findRequiredViewAsType(source, R.id.recycler_streams, "field 'mRecyclerListView'", RecyclerView.class);
    target.mNoDataMessage = Utils.findRequiredViewAsType(source, R.id.recycler_no_data, "field 'mNoDataMessage'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredView(source, R.id.events_progress_bar, "field 'mProgressBar'");
    target.mNoDataText = Utils.findRequiredViewAsType(source, R.id.recycler_error_text, "field 'mNoDataText'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoritesFragment target = this.target;
    // The target reference is cleared before the fields, so a second unbind call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;
    target.mRecyclerListView = null;
    target.mNoDataMessage = null;
    target.mProgressBar = null;
    target.mNoDataText = null;
  }
}
