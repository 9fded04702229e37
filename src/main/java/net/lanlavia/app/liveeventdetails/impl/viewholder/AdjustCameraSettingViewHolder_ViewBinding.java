/*
 * Connects an AdjustCameraSettingViewHolder to its layout by looking up the button by id and type,
 * which fails if the view is missing. unbind nulls both the field and the stored target, so
 * calling unbind a second time throws IllegalStateException.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class AdjustCameraSettingViewHolder_ViewBinding implements Unbinder {

  private AdjustCameraSettingViewHolder target;

  public AdjustCameraSettingViewHolder_ViewBinding(AdjustCameraSettingViewHolder target,
      View source) {
    this.target = target;

    target.adjustCameraSettingsButton = Utils.findRequiredViewAsType(source, R.id.adjustCameraSettingsButton, "field 'adjustCameraSettingsButton'", Button.class);
  }

  @Override
  public void unbind() {
    AdjustCameraSettingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what lets a repeated unbind be detected above.
    this.target = null;

    target.adjustCameraSettingsButton = null;
  }
}
