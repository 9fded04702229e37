/*
 * Connects a DeviceViewHolder to its layout by finding the two text views by id and type, which
 * fails if either is missing. unbind nulls both fields and the stored target.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class DeviceViewHolder_ViewBinding implements Unbinder {

  private DeviceViewHolder target;

  public DeviceViewHolder_ViewBinding(DeviceViewHolder target, View source) {
    this.target = target;

    target.cameraNameTextView = Utils.findRequiredViewAsType(source, R.id.cameraName, "field 'cameraNameTextView'", TextView.class);
    target.cameraSSITextView = Utils.findRequiredViewAsType(source, R.id.sslValue, "field 'cameraSSITextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraNameTextView = null;
    target.cameraSSITextView = null;
  }
}
