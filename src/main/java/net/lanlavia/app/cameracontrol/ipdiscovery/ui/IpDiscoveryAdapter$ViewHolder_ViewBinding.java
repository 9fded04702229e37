/*
 * Binds the holder's mCameraText to the text_camera_ip view in the item view and fails if that
 * view is missing or is not a TextView. unbind nulls the field, and a second call throws
 * IllegalStateException.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class IpDiscoveryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private IpDiscoveryAdapter.ViewHolder target;

  public IpDiscoveryAdapter$ViewHolder_ViewBinding(IpDiscoveryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCameraText = Utils.findRequiredViewAsType(source, R.id.text_camera_ip, "field 'mCameraText'", TextView.class);
  }

  @Override
  public void unbind() {
    IpDiscoveryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraText = null;
  }
}
