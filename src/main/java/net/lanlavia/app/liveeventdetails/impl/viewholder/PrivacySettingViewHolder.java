/*
 * Shows a single switch for whether an event is public and keeps it in step with an observable
 * field in both directions. Field changes reach the switch through a property-changed callback
 * registered in the constructor. User toggles reach the ButtonCallback through a checked-change
 * listener. updateSwitch detaches that listener while it sets the checked state, so updates coming
 * from the field are not echoed back to the callback.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.databinding.Observable;
import android.databinding.ObservableField;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

public class PrivacySettingViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.privacy_setting_switch)
  SwitchCompat privacySettingSwitch;

  ButtonCallback buttonCallback;

  public PrivacySettingViewHolder(ViewGroup parent, boolean switchEnabled, final ObservableField<Boolean> privacySettingObservableField, ButtonCallback buttonCallback) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_event_privacy_setting, parent, false));
    ButterKnife.bind(this, itemView);

    privacySettingObservableField.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable observable, int i) {
        updateSwitch(privacySettingObservableField.get());
      }
    });

    this.buttonCallback = buttonCallback;
    privacySettingSwitch.setEnabled(switchEnabled);
    // Sets the initial state from the field; get() is unboxed into a boolean, so the field must
    // hold a non-null value here and on every change.
    updateSwitch(privacySettingObservableField.get());

    if (switchEnabled) {
      addCheckChangedListener();
    }
  }

  private void updateSwitch(boolean isEventPublic) {
    removeCheckChangedListener();
    privacySettingSwitch.setChecked(isEventPublic);
    addCheckChangedListener();
  }

  private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
      buttonCallback.setEventPublic(checked);
    }
  };

  public void addCheckChangedListener() {
    privacySettingSwitch.setOnCheckedChangeListener(checkedChangeListener);
  }

  public void removeCheckChangedListener() {
    privacySettingSwitch.setOnCheckedChangeListener(null);
  }

  @Override
  public void setLiveEventDetailsViewItem(LiveEventDetailsViewItem liveEventDetailsViewItem) {
    super.setLiveEventDetailsViewItem(liveEventDetailsViewItem);
    // Only the enabled state follows the item; the checked state keeps coming from the observable
    // field.
    privacySettingSwitch.setEnabled(liveEventDetailsViewItem.privacySwitchEnabled);
  }
}
