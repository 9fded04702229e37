/*
 * Shows a list of EventData as cards in a RecyclerView and reports taps to an OnItemClickListener.
 * replaceEvents swaps the backing list. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindViewHolder, which set text, fonts and visibility and start a Picasso
 * thumbnail load. onViewRecycled cancels that load so an image requested for one row doesn't land
 * in a reused one. ViewHolder is an inner class, so its click handler reads the adapter's events
 * and itemClickListener directly.
 */
package net.lanlavia.app.favorites.ui;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.utils.ui.TypefaceHelper;

public class FavoritesListAdapter extends RecyclerView.Adapter {

    private Context context;

    /**
     * Owned by the adapter: replaceEvents copies the caller's items in rather than keeping the
     * caller's list.
     */
    private ArrayList<EventData> events;

    private OnItemClickListener itemClickListener;

    public FavoritesListAdapter(Context context) {
        this.context = context;
        events = new ArrayList<>();
    }

    public interface OnItemClickListener{
        void onItemClick(View view, EventData eventData);
    }

    /**
     * Drops zero parts, so 5,400,000 ms gives "1 hours-unit 30 minutes-unit", and anything under
     * one minute gives an empty string.
     */
    private String formatHoursMinutes(Long value) {
        StringBuilder stringBuilder = new StringBuilder();

        long h = TimeUnit.MILLISECONDS.toHours(value);
        if (h > 0) {
            stringBuilder.append(String.format("%d %s ", h, context.getString(R.string.time_unit_hours)));
        }

        // Keeps only the minutes past the whole hours, for example 90 minutes becomes 30.
        long m = TimeUnit.MILLISECONDS.toMinutes(value) % TimeUnit.HOURS.toMinutes(1);
        if (m > 0) {
            stringBuilder.append(String.format("%d %s", m, context.getString(R.string.time_unit_minutes)));
        }

        return stringBuilder.toString();
    }

    /**
     * Uses the plural unit when there are two or more whole days and the singular unit for exactly
     * one. For example, 50 hours is 2 days (plural) and 36 hours is 1 day (singular). Under a day
     * it falls back to hours and minutes, without the remaining suffix.
     */
    private String formatDaysRemaining(Long value) {
        StringBuilder stringBuilder = new StringBuilder();

        long d = TimeUnit.MILLISECONDS.toDays(value);
        if (d > 1) {
            stringBuilder.append(String.format("%d %s %s", d, context.getString(R.string.time_unit_days), context.getString(R.string.card_remaining)));
        } else if (d > 0) {
            stringBuilder.append(String.format("%d %s %s", d, context.getString(R.string.time_unit_day), context.getString(R.string.card_remaining)));
        } else {
            return formatHoursMinutes(value);
        }

        return stringBuilder.toString();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = inflater.inflate(R.layout.content_main_item, parent, false);

        return new ViewHolder(view);
    }

    public void replaceEvents(List<EventData> eventDataList) {
        // The count is taken before clearing, so the removal notice covers every old row.
        int count = getItemCount();
        events.clear();
        notifyItemRangeRemoved(0, count);
        // A null list leaves the adapter empty.
        if (eventDataList != null) {
            events.addAll(eventDataList);
        }
        notifyDataSetChanged();

    }

    public void cancelThumbnailLoad(final ViewHolder holder) {
        Picasso.with(context).cancelRequest(holder.mEventThumb);
        // onViewRecycled hands off to this method, so the superclass hook is called here instead.
        super.onViewRecycled(holder);
    }

    /**
     * Views are reused, so every visibility set here should also be reset in the opposite branch;
     * the duration views are only ever hidden one way.
     */
    public void bindViewHolder(final ViewHolder holder, final int position) {
        EventData event = events.get(position);
        holder.mEventName.setText(event.getName());

        TypefaceHelper.setTypeface(holder.mEventName, "fonts/geomanist-regular-webfont.ttf", context);

        // The live badge needs both the live flag and a non-empty thumbnail.
        if (event.isLive() && !TextUtils.isEmpty(event.getThumbnail())) {
            holder.mLive.setVisibility(View.VISIBLE);
            TypefaceHelper.setTypeface(holder.mLive, "fonts/geomanist-regular-webfont.ttf", context);
        } else {
            holder.mLive.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the remaining-time view's space in the layout while hiding it on every
        // bind.
        holder.mEventRemainingTime.setVisibility(View.INVISIBLE);

        TypefaceHelper.setTypeface(holder.mEventRemainingTime, "fonts/geomanist-regular-webfont.ttf", context);

        String dur = "";

        if (TextUtils.isEmpty(dur)) {
            holder.mDuration.setVisibility(View.GONE);
            holder.mSeparator.setVisibility(View.GONE);
        }
        else {
            holder.mDuration.setText(dur);
        }

        TypefaceHelper.setTypeface(holder.mDuration, "fonts/geomanist-regular-webfont.ttf", context);

        TypefaceHelper.setTypeface(holder.mProvidedBy, "fonts/geomanist-regular-webfont.ttf", context);
        holder.mProvidedBy.setText(String.format("%s %s", context.getString(R.string.card_provided_by), event.getCompany()));
        TypefaceHelper.setTypeface(holder.mProvidedBy, "fonts/geomanist-regular-webfont.ttf", context);

        holder.mEventBuy.setText("0");
        // The buy label appears only for events that are not available.
        holder.mEventBuy.setVisibility(event.isAvailable() ? View.GONE : View.VISIBLE);

        // The placeholder also serves as the error image. The overlay is shown once an image loads
        // and hidden on failure, and both branches set it, so a reused holder never keeps the
        // previous row's state.
        Picasso.with(context).load(Uri.parse(event.getThumbnail())).placeholder(R.drawable.dim_back_pattern).error(R.drawable.dim_back_pattern).fit().centerCrop().into(holder.mEventThumb, new Callback() {
            @Override
            public void onSuccess() {
                holder.mCardOverlay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                holder.mCardOverlay.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // events is set in the constructor and never reassigned, so the null check only matters
        // before construction finishes.
        return events == null ? 0 : events.size();
    }

    /**
     * The whole card and the buy label share one click handler, and the clicked view is passed on
     * so the listener can tell them apart.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.card_title) TextView mEventName;
        @BindView(R.id.card_duration) TextView mDuration;
        @BindView(R.id.card_wait) TextView mEventRemainingTime;
        @BindView(R.id.card_thumb) ImageView mEventThumb;
        @BindView(R.id.card_author) TextView mProvidedBy;
        @BindView(R.id.card_credits) TextView mEventBuy;
        @BindView(R.id.card_dot) View mSeparator;
        @BindView(R.id.card_overlay) View mCardOverlay;
        @BindView(R.id.card_live) TextView mLive;

        ViewHolder(View itemView) {
            super(itemView);
            // Binding has to happen before mEventBuy is used on the next lines.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);

            mEventBuy.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                // getAdapterPosition can be NO_POSITION during layout changes, so such clicks
                // are ignored.
                itemClickListener.onItemClick(v, events.get(position));
            }
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        // Passing null is allowed, and clicks are then ignored.
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        bindViewHolder((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        cancelThumbnailLoad((ViewHolder)holder);
    }
}
