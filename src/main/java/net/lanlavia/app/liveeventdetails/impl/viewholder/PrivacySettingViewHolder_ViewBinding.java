/*
 * Looks up the privacy switch by id on the holder's root view, requiring it to exist and be a
 * SwitchCompat, and clears that field on unbind.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.lanlavia.app.R;

public class PrivacySettingViewHolder_ViewBinding implements Unbinder {

  private PrivacySettingViewHolder target;

  public PrivacySettingViewHolder_ViewBinding(PrivacySettingViewHolder target, View source) {
    this.target = target;

    target.privacySettingSwitch = Utils.findRequiredViewAsType(source, R.id.privacy_setting_switch, "field 'privacySettingSwitch'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    PrivacySettingViewHolder target = this.target;
    // Throws on a second unbind, so each binding is released exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacySettingSwitch = null;
  }
}
