package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.databinding.e_2;
import android.databinding.f_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

/**
 * Shows the camera name and an optional SSID line, kept in step with two observables.
 */
public class DeviceViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView
  TextView cameraNameTextView;
  @BindView
  TextView cameraSSITextView;

  public DeviceViewHolder(ViewGroup parent, f_2<String> cameraName,
      f_2<String> streamLoc) {
    super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_device, parent, false));
    ButterKnife.a(this, itemView);

    // Each change to an observable redraws only the text it feeds.
    cameraName.a(new e_2.a_2() {
      @Override
      public void onPropertyChanged(e_2 sender, int propertyId) {
        updateCameraName(cameraName.b());
      }
    });
    streamLoc.a(new e_2.a_2() {
      @Override
      public void onPropertyChanged(e_2 sender, int propertyId) {
        updateCameraSSI(streamLoc.b());
      }
    });

    // The callbacks fire only on later changes, so the current values are drawn once here.
    updateCameraName(cameraName.b());
    updateCameraSSI(streamLoc.b());
  }

  private void updateCameraName(String name) {
    cameraNameTextView.setText(name);
  }

  /**
   * An empty or null SSID hides the line instead of showing a label with no value.
   */
  private void updateCameraSSI(String ssi) {

    if(TextUtils.isEmpty(ssi)){
      cameraSSITextView.setVisibility(View.GONE);
    }else {
      cameraSSITextView.setVisibility(View.VISIBLE);
      cameraSSITextView.setText(cameraSSITextView.getContext().getString(R.string.live_event_camera_ssid_value,ssi));
    }
  }

}
