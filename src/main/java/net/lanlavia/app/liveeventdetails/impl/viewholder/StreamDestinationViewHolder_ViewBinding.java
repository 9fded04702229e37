/*
 * Resolves the destination row's icon, name and account views from its root by id, each required
 * to exist with the stated widget type, and sets them back to null on unbind.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class StreamDestinationViewHolder_ViewBinding implements Unbinder {

  private StreamDestinationViewHolder target;

  public StreamDestinationViewHolder_ViewBinding(StreamDestinationViewHolder target, View source) {
    this.target = target;

    // The quoted field name is used only to build the error message when the lookup or type check
    // fails.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.destinationIcon, "field 'iconView'", ImageView.class);
    target.destinationName = Utils.findRequiredViewAsType(source, R.id.destinationName, "field 'destinationName'", TextView.class);
    target.destinationAccountValue = Utils.findRequiredViewAsType(source, R.id.destinationAccountValue, "field 'destinationAccountValue'", TextView.class);
  }

  @Override
  public void unbind() {
    StreamDestinationViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconView = null;
    target.destinationName = null;
    target.destinationAccountValue = null;
  }
}
