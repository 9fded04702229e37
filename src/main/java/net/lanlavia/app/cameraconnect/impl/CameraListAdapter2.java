/*
 * Feeds a RecyclerView with one row per CameraItem, showing the camera's name and an SSID derived
 * from the camera id. Each row also shows whether that SSID equals the one set as connected.
 * Matching rows get the connected marker and the connected click listener, and every other row
 * gets the not-connected marker and listener. The caller supplies the list through setCameras and
 * the current SSID through setConnectedSsid. Neither method notifies the RecyclerView itself.
 */
package net.lanlavia.app.cameraconnect.impl;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.CameraItem;
import net.lanlavia.app.utils.Utils;

public class CameraListAdapter2 extends RecyclerView.Adapter {

    private String tag = CameraListAdapter2.class.getSimpleName();

    /**
     * A private copy: setCameras replaces its contents, so later changes to the caller's list do
     * not reach the adapter.
     */
    private ArrayList<CameraItem> cameras = new ArrayList<>();
    private View.OnClickListener connectedClickListener;
    private View.OnClickListener notConnectedClickListener;
    /**
     * Starts empty; while it is empty no row is shown as connected, because isConnectedSsid
     * rejects an empty value before comparing.
     */
    private String connectedSsid = "";


    public CameraListAdapter2(View.OnClickListener connectedClickListener, View.OnClickListener notConnectedClickListener) {
        this.connectedClickListener = connectedClickListener;
        this.notConnectedClickListener = notConnectedClickListener;
    }

    /**
     * The second argument is ignored, so every row inflates the same layout; attachToRoot is false
     * because RecyclerView adds the view to the parent itself.
     */
    public CameraViewHolder inflateViewHolder(ViewGroup parent, int ignored) {
        View inflated = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.camera_list_item_setup, parent, false);
        return new CameraViewHolder(inflated);
    }

    public void setConnectedSsid(String connectedSsid) {
        this.connectedSsid = connectedSsid;
    }

    public void setCameras(List<CameraItem> cameras) {
        this.cameras.clear();
        this.cameras.addAll(cameras);
    }




    public void bindViewHolder(CameraListAdapter2.CameraViewHolder holder, int i) {
            holder.bind(i);

    }


    @Override
    public int getItemCount() {
        return this.cameras.size();
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindViewHolder((CameraViewHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int partition) {
        return inflateViewHolder(viewGroup, partition);
    }



    /**
     * Inner rather than static, so bind reads the adapter's current cameras and connectedSsid at
     * the moment each row is bound.
     */
    class CameraViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        TextView ssidView;
        TextView connectedView;
        TextView notConnectedView;

        public CameraViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.camera_name);
            ssidView = (TextView) itemView.findViewById(R.id.camera_ssid);
            connectedView = (TextView) itemView.findViewById(R.id.connected_state);
            notConnectedView = (TextView) itemView.findViewById(R.id.not_connected_state);
        }


        private boolean isConnectedSsid(String ssid){
            return !connectedSsid.isEmpty() && connectedSsid.equals(ssid);
        }


        void bind(int itemPosition) {
            // TextUtils.isEmpty covers both null and empty names, and both fall back to the fixed
            // label.
            if(!TextUtils.isEmpty(cameras.get(itemPosition).getName())){
                nameView.setText(cameras.get(itemPosition).getName());
            }else{
                nameView.setText("My Camera");
            }
            String ssid = Utils.CameraUtils.getCameraSSIDFromCameraId(cameras.get(itemPosition).getId());
            ssidView.setText(ssid);

            // Both branches set both visibilities and the click listener because holders are
            // recycled; skipping one would leave an earlier row's state on the view. For example,
            // when connectedSsid equals the SSID derived from this item's id, the connected label
            // shows and a tap fires connectedClickListener.
            if(isConnectedSsid(ssid)){
                connectedView.setVisibility(View.VISIBLE);
                notConnectedView.setVisibility(View.GONE);
                itemView.setOnClickListener(connectedClickListener);
            }else{
                notConnectedView.setVisibility(View.VISIBLE);
                connectedView.setVisibility(View.GONE);
                itemView.setOnClickListener(notConnectedClickListener);
            }

        }
    }

}
