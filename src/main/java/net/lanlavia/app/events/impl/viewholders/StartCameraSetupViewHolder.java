/*
 * Banner row in the events list that invites the user to set up a camera. The constructor inflates
 * view_holder_start_camera_setup without attaching it to the parent and binds dismissIcon.
 * onBindViewHolder then wires a tap on the whole row to the setup callbacks and a tap on the icon
 * to the dismiss callback.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

public class StartCameraSetupViewHolder extends EventBaseViewHolder{

    @BindView(R.id.dismiss_camera_banner) ImageView dismissIcon;

    /**
     * Calls cameraCTAClicked before showCameraSetupScreen, and mCallback is read at click time,
     * not when the lambda is created.
     */
    private final View.OnClickListener mOnClickListener = view -> {
        mCallback.cameraCTAClicked();
        mCallback.showCameraSetupScreen();
    };

    private final View.OnClickListener dismissOnClickListener = view -> mCallback.dismissCameraCTAClicked();


    public StartCameraSetupViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_start_camera_setup, parent, false), callback);
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void onBindViewHolder() {
        // The icon handles its own taps, so dismissing does not also start the row's setup
        // listener.
        dismissIcon.setOnClickListener(dismissOnClickListener);
        itemView.setOnClickListener(mOnClickListener);
    }
}
