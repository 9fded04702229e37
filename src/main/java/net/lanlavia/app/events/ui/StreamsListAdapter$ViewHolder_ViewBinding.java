/*
 * Butter Knife binding for the event card holder of StreamsListAdapter. The constructor looks up
 * the card's title, duration, wait, thumbnail, author, credits, dot, overlay and live views in the
 * source view and stores them in the holder. unbind() nulls them all, and target acts as the bound
 * flag.
 */
package net.lanlavia.app.events.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class StreamsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StreamsListAdapter.ViewHolder target;

  public StreamsListAdapter$ViewHolder_ViewBinding(StreamsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mEventName = Utils.findRequiredViewAsType(source, R.id.card_title, "field 'mEventName'", TextView.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.card_duration, "field 'mDuration'", TextView.class);
    target.mEventRemainingTime = Utils.findRequiredViewAsType(source, R.id.card_wait, "field 'mEventRemainingTime'", TextView.class);
    target.mEventThumb = Utils.findRequiredViewAsType(source, R.id.card_thumb, "field 'mEventThumb'", ImageView.class);
    target.mProvidedBy = Utils.findRequiredViewAsType(source, R.id.card_author, "field 'mProvidedBy'", TextView.class);
    target.mEventBuy = Utils.findRequiredViewAsType(source, R.id.card_credits, "field 'mEventBuy'", TextView.class);
    // card_dot and card_overlay use findRequiredView, with no class check, because the holder's
    // fields for them are plain View.
    target.mSeparator = Utils.findRequiredView(source, R.id.card_dot, "field 'mSeparator'");
    target.mCardOverlay = Utils.findRequiredView(source, R.id.card_overlay, "field 'mCardOverlay'");
    target.mLive = Utils.findRequiredViewAsType(source, R.id.card_live, "field 'mLive'", TextView.class);
  }

  @Override
  public void unbind() {
    StreamsListAdapter.ViewHolder target = this.target;
    // A second unbind() reaches this throw because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEventName = null;
    target.mDuration = null;
    target.mEventRemainingTime = null;
    target.mEventThumb = null;
    target.mProvidedBy = null;
    target.mEventBuy = null;
    target.mSeparator = null;
    target.mCardOverlay = null;
    target.mLive = null;
  }
}
