/*
 * Fills a RecyclerView with one card per StreamData, showing its name and a preview image that
 * Picasso loads. Each card view is inflated from camera_list_item into a ViewHolder whose fields
 * Butter Knife fills in. Each bind sets the title, then hands the thumbnail, the title and the
 * fallback color to a PalettePicassoHelper, which Picasso uses as its load target. Clicks on a
 * card go to the optional OnItemClickListener with that holder's adapter position.
 */
package net.lanlavia.app.details.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.StreamData;
import net.lanlavia.app.utils.ui.PalettePicassoHelper;

public class CameraListAdapter extends RecyclerView.Adapter {

    private ArrayList<StreamData> streams;
    private int fallbackColor;

    private Context context;

    private OnItemClickListener itemClickListener;

    public CameraListAdapter(Context context, ArrayList<StreamData> streams, int fallbackColor) {
        this.context = context;
        this.streams = streams;
        this.fallbackColor = fallbackColor;
    }

    public void setClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero items, so bindViewHolder is never asked to read from it.
        return streams == null ? 0 : streams.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only source of holders here and always
        // creates this adapter's ViewHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the view itself, while parent
        // still provides the layout params.
        View view = inflater.inflate(R.layout.camera_list_item, parent, false);
        return new ViewHolder(view);
    }

    public void bindViewHolder(ViewHolder holder, int position) {
        StreamData data = streams.get(position);
        holder.mCameraName.setText(data.getName());

        // A new helper is made on every bind, so a recycled holder gets a target built for its
        // current views.
        PalettePicassoHelper target = new PalettePicassoHelper(holder.mCameraThumb, holder.mCameraName, fallbackColor);

        Picasso.with(context).load(Uri.parse(data.getVideoPreview())).fit().centerCrop().into(target);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.card_title) TextView mCameraName;
        @BindView(R.id.card_thumb) ImageView mCameraThumb;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener may be unset, so clicks are ignored until setClickListener is called;
            // getAdapterPosition returns NO_POSITION (-1) if the item was removed before the click
            // was handled.
            if (itemClickListener != null) itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
