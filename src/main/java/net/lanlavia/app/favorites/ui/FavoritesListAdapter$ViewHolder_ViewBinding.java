/*
 * Connects the favorites card holder's view fields to views in the inflated item layout, and
 * disconnects them again. The constructor assigns each field by looking up its id in the given
 * view, and ButterKnife's required lookups fail at once if a view is missing or has the wrong
 * type. unbind clears the stored holder before clearing the fields, so it works once and a second
 * call throws.
 */
package net.lanlavia.app.favorites.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class FavoritesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritesListAdapter.ViewHolder viewHolder;

  public FavoritesListAdapter$ViewHolder_ViewBinding(FavoritesListAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    // The text passed with each lookup names the field, so a failed lookup reports which binding
    // broke.
    viewHolder.mEventName = Utils.findRequiredViewAsType(view, R.id.card_title, "field 'mEventName'", TextView.class);
    viewHolder.mDuration = Utils.findRequiredViewAsType(view, R.id.card_duration, "field 'mDuration'", TextView.class);
    viewHolder.mEventRemainingTime = Utils.findRequiredViewAsType(view, R.id.card_wait, "field 'mEventRemainingTime'", TextView.class);
    viewHolder.mEventThumb = Utils.findRequiredViewAsType(view, R.id.card_thumb, "field 'mEventThumb'", ImageView.class);
    viewHolder.mProvidedBy = Utils.findRequiredViewAsType(view, R.id.card_author, "field 'mProvidedBy'", TextView.class);
    viewHolder.mEventBuy = Utils.findRequiredViewAsType(view, R.id.card_credits, "field 'mEventBuy'", TextView.class);
    // The separator and overlay fields are plain View, so no type check is needed here.
    viewHolder.mSeparator = Utils.findRequiredView(view, R.id.card_dot, "field 'mSeparator'");
    viewHolder.mCardOverlay = Utils.findRequiredView(view, R.id.card_overlay, "field 'mCardOverlay'");
    viewHolder.mLive = Utils.findRequiredViewAsType(view, R.id.card_live, "field 'mLive'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoritesListAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the reference before the fields means any later unbind hits the
    // IllegalStateException above.
    this.viewHolder = null;

    viewHolder.mEventName = null;
    viewHolder.mDuration = null;
    viewHolder.mEventRemainingTime = null;
    viewHolder.mEventThumb = null;
    viewHolder.mProvidedBy = null;
    viewHolder.mEventBuy = null;
    viewHolder.mSeparator = null;
    viewHolder.mCardOverlay = null;
    viewHolder.mLive = null;
  }
}
