/*
 * Connects an EventDescriptionViewHolder to its layout by finding the name text view and the
 * ellipsizing description view by id and type. The lookup fails if either view is missing or has
 * the wrong type. unbind nulls both fields and the stored target.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;
import net.lanlavia.app.utils.ui.EllipsisTextView;

public class EventDescriptionViewHolder_ViewBinding implements Unbinder {

  private EventDescriptionViewHolder target;

  public EventDescriptionViewHolder_ViewBinding(EventDescriptionViewHolder target, View source) {
    this.target = target;

    target.eventNameTextView = Utils.findRequiredViewAsType(source, R.id.eventName, "field 'eventNameTextView'", TextView.class);
    target.eventDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.eventDescription, "field 'eventDescriptionTextView'", EllipsisTextView.class);
  }

  @Override
  public void unbind() {
    EventDescriptionViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventNameTextView = null;
    target.eventDescriptionTextView = null;
  }
}
