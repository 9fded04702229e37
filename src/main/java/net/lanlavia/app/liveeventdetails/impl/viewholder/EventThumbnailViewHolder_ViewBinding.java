/*
 * Binds seven view fields of an EventThumbnailViewHolder to child views of a root view, finding
 * each by resource id and checking its widget type, then clears them on unbind. All lookups happen
 * in the constructor, so a missing or mistyped view throws at construction rather than on later
 * use. unbind may run only once, and afterwards the holder's fields are null.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class EventThumbnailViewHolder_ViewBinding implements Unbinder {

  /**
   * The holder being filled; unbind sets it to null, which also marks the bindings as cleared.
   */
  private EventThumbnailViewHolder target;

  public EventThumbnailViewHolder_ViewBinding(EventThumbnailViewHolder target, View source) {
    this.target = target;

    // The quoted text appears only in the exception message when the id is absent or the view has
    // another type.
    target.preparingText = Utils.findRequiredViewAsType(source, R.id.statePreparing, "field 'preparingText'", TextView.class);
    target.progressWrapper = Utils.findRequiredViewAsType(source, R.id.liveProgressWrapper, "field 'progressWrapper'", ConstraintLayout.class);
    target.timeProgressText = Utils.findRequiredViewAsType(source, R.id.timeProgress, "field 'timeProgressText'", TextView.class);
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.progressIndicator, "field 'progressIndicator'", ConstraintLayout.class);
    target.loadingProgressText = Utils.findRequiredViewAsType(source, R.id.loadingProgressText, "field 'loadingProgressText'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loadingProgressBar, "field 'loadingProgressBar'", ProgressBar.class);
    target.eventThumbnail = Utils.findRequiredViewAsType(source, R.id.imageThumbnail, "field 'eventThumbnail'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventThumbnailViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preparingText = null;
    target.progressWrapper = null;
    target.timeProgressText = null;
    target.progressIndicator = null;
    target.loadingProgressText = null;
    target.loadingProgressBar = null;
    target.eventThumbnail = null;
  }
}
