/*
 * Butter Knife binding for MyEventsEmptyViewHolder: the constructor finds the buy button, the
 * buy-camera text and the cloud link text in the source view by id and stores them in the holder's
 * fields, and unbind() sets them back to null. target also marks whether the binding is still
 * live.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class MyEventsEmptyViewHolder_ViewBinding implements Unbinder {
  private MyEventsEmptyViewHolder target;

  public MyEventsEmptyViewHolder_ViewBinding(MyEventsEmptyViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another class; the quoted
    // field name goes into that error message.
    target.buyButton = Utils.findRequiredViewAsType(source, R.id.buyButton, "field 'buyButton'", Button.class);
    target.buyCameraTextView = Utils.findRequiredViewAsType(source, R.id.buyCameraTextView, "field 'buyCameraTextView'", TextView.class);
    target.cloudLinkTextView = Utils.findRequiredViewAsType(source, R.id.cloud_lp_link_text, "field 'cloudLinkTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyEventsEmptyViewHolder target = this.target;
    // A second unbind() reaches this throw because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buyButton = null;
    target.buyCameraTextView = null;
    target.cloudLinkTextView = null;
  }
}
