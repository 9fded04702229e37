/*
 * Backs a RecyclerView list of discovered cameras, with one text row per CameraData inflated from
 * activity_discover_item. The adapter owns the list: addAndUpdate, setItems and clear change it
 * and then refresh the whole view with notifyDataSetChanged. Each ViewHolder binds its text view,
 * sets the custom font from the adapter's context and reports row clicks to the ItemClickListener
 * with the item at the row's current position.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.R;
import net.lanlavia.app.cameracontrol.data.model.CameraData;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class IpDiscoveryAdapter extends RecyclerView.Adapter<IpDiscoveryAdapter.ViewHolder> {

    /**
     * Never null; it is cleared and refilled in place, never replaced.
     */
    private ArrayList<CameraData> mListData = new ArrayList<>();

    private ItemClickListener mClickListener;

    private Context mContext;

    public IpDiscoveryAdapter(Context context, ItemClickListener clickListener) {
        mContext = context;
        mClickListener = clickListener;
    }

    public void addAndUpdate(CameraData data) {
        // Duplicates are found with contains, that is CameraData.equals, so an equal item is
        // ignored and no refresh happens.
        if (mListData.contains(data)) {
            return;
        }

        mListData.add(data);
        notifyDataSetChanged();
    }

    public void clear() {
        mListData.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CameraData data = mListData.get(position);
        holder.mCameraText.setText(data.getName());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_discover_item, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List<CameraData> items) {
        // The list's contents are replaced while the passed list itself is not kept, so later
        // changes to items do not show up here.
        mListData.clear();
        mListData.addAll(items);
        notifyDataSetChanged();
    }

    public int size() {
        return mListData.size();
    }

    public interface ItemClickListener {
        void onClick(View view, CameraData item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.text_camera_ip)
        TextView mCameraText;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding must come before the typeface call, which needs mCameraText to be set.
            ButterKnife.bind(this, itemView);

            TypefaceHelper.setTypeface(mCameraText, "fonts/geomanist-regular-webfont.ttf", mContext);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            if (mClickListener != null && position != RecyclerView.NO_POSITION) {
                // getAdapterPosition can be NO_POSITION (-1) while the layout is being updated,
                // in which case the click is ignored.
                mClickListener.onClick(view, mListData.get(position));
            }
        }
    }
}
