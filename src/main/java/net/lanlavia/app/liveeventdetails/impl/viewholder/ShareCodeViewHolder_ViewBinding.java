/*
 * Fills the holder's code text view, share button and info button from the root view by id.
 * Construction fails if any of them is absent or has the wrong widget type, and unbind nulls them.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class ShareCodeViewHolder_ViewBinding implements Unbinder {

  private ShareCodeViewHolder target;

  public ShareCodeViewHolder_ViewBinding(ShareCodeViewHolder target, View source) {
    this.target = target;

    target.eventCodeTextView = Utils.findRequiredViewAsType(source, R.id.eventCode, "field 'eventCodeTextView'", TextView.class);
    target.shareButton = Utils.findRequiredViewAsType(source, R.id.shareButton, "field 'shareButton'", Button.class);
    target.infoButton = Utils.findRequiredViewAsType(source, R.id.infoButton, "field 'infoButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ShareCodeViewHolder target = this.target;
    // Clearing target before the fields makes any later unbind call throw, so the fields are
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventCodeTextView = null;
    target.shareButton = null;
    target.infoButton = null;
  }
}
