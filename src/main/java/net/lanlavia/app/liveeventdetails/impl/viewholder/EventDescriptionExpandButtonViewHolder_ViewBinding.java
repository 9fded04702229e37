/*
 * Connects an EventDescriptionExpandButtonViewHolder to its layout by finding the expand button
 * and the add-description button by id and type. The lookup fails if either view is missing.
 * unbind nulls both fields and the stored target, and it throws IllegalStateException if it was
 * already called.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class EventDescriptionExpandButtonViewHolder_ViewBinding implements Unbinder {

  private EventDescriptionExpandButtonViewHolder target;

  public EventDescriptionExpandButtonViewHolder_ViewBinding(
      EventDescriptionExpandButtonViewHolder target, View source) {
    this.target = target;

    target.expandButton = Utils.findRequiredViewAsType(source, R.id.expandButton, "field 'expandButton'", ImageButton.class);
    target.addDescriptionButton = Utils.findRequiredViewAsType(source, R.id.addDescriptionButton, "field 'addDescriptionButton'", Button.class);
  }

  @Override
  public void unbind() {
    EventDescriptionExpandButtonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that a second unbind hits the null check above.
    this.target = null;

    target.expandButton = null;
    target.addDescriptionButton = null;
  }
}
