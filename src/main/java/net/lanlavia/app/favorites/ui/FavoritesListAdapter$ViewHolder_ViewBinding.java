package net.lanlavia.app.favorites.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.b_2;

import net.lanlavia.app.R;

/**
 * Fills each holder field from the card layout by id, checking the view type; a missing id or
 * wrong type fails at bind time.
 */
public class FavoritesListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FavoritesListAdapter.ViewHolder viewHolder;

  public FavoritesListAdapter$ViewHolder_ViewBinding(FavoritesListAdapter.ViewHolder viewHolder, View view) {
    this.viewHolder = viewHolder;
    viewHolder.mEventName = b_2.a(view, R.id.card_title, "field 'mEventName'", TextView.class);
    viewHolder.mDuration = b_2.a(view, R.id.card_duration, "field 'mDuration'", TextView.class);
    viewHolder.mEventRemainingTime = b_2.a(view, R.id.card_wait, "field 'mEventRemainingTime'", TextView.class);
    viewHolder.mEventThumb = b_2.a(view, R.id.card_thumb, "field 'mEventThumb'", ImageView.class);
    viewHolder.mProvidedBy = b_2.a(view, R.id.card_author, "field 'mProvidedBy'", TextView.class);
    viewHolder.mEventBuy = b_2.a(view, R.id.card_credits, "field 'mEventBuy'", TextView.class);
    viewHolder.mSeparator = b_2.a(view, R.id.card_dot, "field 'mSeparator'");
    viewHolder.mCardOverlay = b_2.a(view, R.id.card_overlay, "field 'mCardOverlay'");
    viewHolder.mLive = b_2.a(view, R.id.card_live, "field 'mLive'", TextView.class);
  }

  /**
   * May run only once; a second call throws because the holder reference is already cleared.
   */
  @Override
  public void unbind() {
    FavoritesListAdapter.ViewHolder viewHolder = this.viewHolder;
    if (viewHolder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the holder reference first is what makes a repeat call detectable.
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
