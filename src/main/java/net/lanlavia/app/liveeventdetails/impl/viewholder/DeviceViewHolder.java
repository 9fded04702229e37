/*
 * Shows a camera name and a stream value in a row and keeps them current. The holder subscribes to
 * two observable strings and re-renders the matching view on each change. It then renders their
 * present values once, so the row is right before any change fires. A null or empty stream value
 * hides its line entirely.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.databinding.Observable;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

public class DeviceViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.cameraName)
  TextView cameraNameTextView;
  @BindView(R.id.sslValue)
  TextView cameraSSITextView;

  public DeviceViewHolder(ViewGroup parent, ObservableField<String> cameraName,
      ObservableField<String> streamLoc) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_device, parent, false));
    ButterKnife.bind(this, itemView);

    cameraName.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        // The callback ignores sender and propertyId and rereads the field, so any change
        // notification refreshes the text.
        updateCameraName(cameraName.get());
      }
    });
    streamLoc.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(Observable sender, int propertyId) {
        updateCameraSSI(streamLoc.get());
      }
    });

    updateCameraName(cameraName.get());
    updateCameraSSI(streamLoc.get());
  }

  private void updateCameraName(String name) {
    cameraNameTextView.setText(name);
  }

  private void updateCameraSSI(String ssi) {

    // TextUtils.isEmpty treats null and "" alike, so either one hides the view instead of showing
    // an empty formatted value.
    if(TextUtils.isEmpty(ssi)){
      cameraSSITextView.setVisibility(View.GONE);
    }else {
      cameraSSITextView.setVisibility(View.VISIBLE);
      // The value fills the placeholder of a string resource rather than being shown raw.
      cameraSSITextView.setText(cameraSSITextView.getContext().getString(R.string.live_event_camera_ssid_value,ssi));
    }
  }

}
