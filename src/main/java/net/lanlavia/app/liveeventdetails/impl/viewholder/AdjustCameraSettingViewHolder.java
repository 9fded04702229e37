/*
 * Inflates a one-button row and forwards each click to the ButtonCallback's
 * onAdjustCameraSettings. ButterKnife.bind must run before the click listener is attached, because
 * it is what fills the button field.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

public class AdjustCameraSettingViewHolder extends LiveEventDetailsBaseViewHolder {

  @BindView(R.id.adjustCameraSettingsButton)
  Button adjustCameraSettingsButton;

  private final ButtonCallback mListener;

  public AdjustCameraSettingViewHolder(ViewGroup parent, ButtonCallback listener) {
    super(LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_holder_adjust_camera_settings, parent, false));
    ButterKnife.bind(this, itemView);
    this.mListener = listener;

    adjustCameraSettingsButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // The callback may be null. In that case the click is ignored rather than throwing.
        if (mListener != null) {
          mListener.onAdjustCameraSettings();
        }
      }
    });
  }
}
