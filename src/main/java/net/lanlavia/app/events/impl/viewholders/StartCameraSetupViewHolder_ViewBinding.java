/*
 * Butter Knife binding for StartCameraSetupViewHolder: stores the dismiss_camera_banner ImageView
 * from the source view in dismissIcon, and unbind() clears it again.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class StartCameraSetupViewHolder_ViewBinding implements Unbinder {
  private StartCameraSetupViewHolder target;

  public StartCameraSetupViewHolder_ViewBinding(StartCameraSetupViewHolder target, View source) {
    this.target = target;

    target.dismissIcon = Utils.findRequiredViewAsType(source, R.id.dismiss_camera_banner, "field 'dismissIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    StartCameraSetupViewHolder target = this.target;
    // target serves as the bound flag: null means the bindings were already cleared, so a second
    // unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dismissIcon = null;
  }
}
