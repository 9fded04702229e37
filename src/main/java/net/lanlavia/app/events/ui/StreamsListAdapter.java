/*
 * Feeds a RecyclerView with event cards built from a list of EventData. onCreateViewHolder
 * inflates content_main_item and Butter Knife binds its views. onBindViewHolder fills in the name,
 * live badge, provider, credits badge and thumbnail for the event at that position, and stores the
 * event as the card's tag for the shared click listener. onViewRecycled cancels the pending
 * thumbnail load. The list is stored by reference, so the caller must notify the adapter after
 * changing it.
 */
package net.lanlavia.app.events.ui;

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

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.utils.ui.TypefaceHelper;

/**
 * Adapter for event cards. The context given at construction serves inflation and every string
 * lookup.
 */
public class StreamsListAdapter extends RecyclerView.Adapter<StreamsListAdapter.ViewHolder> {

    /**
     * May be null, which getItemCount reports as zero items.
     */
    private List<EventData> events;
    private Context context;
    /**
     * Package-visible and set from outside. One listener serves all cards and can read the clicked
     * event from the view's tag.
     */
    View.OnClickListener itemClickListener;

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_overlay)
        View mCardOverlay;

        @BindView(R.id.card_live)
        TextView mLive;

        @BindView(R.id.card_title)
        TextView mEventName;

        @BindView(R.id.card_duration)
        TextView mDuration;

        @BindView(R.id.card_wait)
        TextView mEventRemainingTime;

        @BindView(R.id.card_thumb)
        ImageView mEventThumb;

        @BindView(R.id.card_author)
        TextView mProvidedBy;

        @BindView(R.id.card_credits)
        TextView mEventBuy;

        @BindView(R.id.card_dot)
        View mSeparator;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private String formatDuration(Long duration){
        StringBuilder builder = new StringBuilder();
        long hours = TimeUnit.MILLISECONDS.toHours(duration);
        if (hours > 0){
            builder.append(String.format(Locale.US, "%d %s ", hours, context.getString(R.string.time_unit_hours)));
        }
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1);
        if (minutes > 0){
            builder.append(String.format(Locale.US, "%d %s", minutes, context.getString(R.string.time_unit_minutes)));
        }
        return builder.toString();
    }

    private String formatRemainingTime(Long elWaitTime){
        StringBuilder builder = new StringBuilder();
        long days = TimeUnit.MILLISECONDS.toDays(elWaitTime);
        if (days > 1){
            builder.append(String.format(Locale.US, "%d %s %s", days, context.getString(R.string.time_unit_days), context.getString(R.string.card_remaining)));
        }
        else
        if (days > 0){
            builder.append(String.format(Locale.US, "%d %s %s", days, context.getString(R.string.time_unit_day), context.getString(R.string.card_remaining)));
        }
        else{
            builder.append(formatDuration(elWaitTime));
        }
        return builder.toString();
    }

    public StreamsListAdapter(Context context, List<EventData> events) {
        super();
        this.context = context;
        this.events = events;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView adds the view itself; passing
        // parent still gives the root its layout params.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.content_main_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Cancelling keeps a slow load for the previous event from landing in the reused ImageView
        // and its callback from toggling the overlay.
        Picasso.with(context).cancelRequest(holder.mEventThumb);
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        EventData event = events.get(position);

        holder.mEventName.setText(event.getName());
        TypefaceHelper.setTypeface(holder.mEventName, "fonts/geomanist-regular-webfont.ttf", context);

        if (event.isLive()){
            holder.mLive.setVisibility(View.VISIBLE);
            TypefaceHelper.setTypeface(holder.mLive, "fonts/geomanist-regular-webfont.ttf", context);
            // When the event has no thumbnail, the live badge text uses the card_title color.
            if (TextUtils.isEmpty(event.getThumbnail())){
                holder.mLive.setTextColor(context.getResources().getColor(R.color.card_title));
            }
        }
        else{
            holder.mLive.setVisibility(View.GONE);
        }

        // INVISIBLE keeps the remaining-time view's space in the layout, which GONE would not.
        holder.mEventRemainingTime.setVisibility(View.INVISIBLE);
        TypefaceHelper.setTypeface(holder.mEventRemainingTime, "fonts/geomanist-regular-webfont.ttf", context);

        String duration = "";

        if (TextUtils.isEmpty(duration)){
            holder.mDuration.setVisibility(View.GONE);
            holder.mSeparator.setVisibility(View.GONE);
        }
        else{
            holder.mDuration.setText(duration);
            holder.mDuration.setVisibility(View.VISIBLE);
            holder.mSeparator.setVisibility(View.VISIBLE);
        }

        TypefaceHelper.setTypeface(holder.mDuration, "fonts/geomanist-regular-webfont.ttf", context);
        TypefaceHelper.setTypeface(holder.mProvidedBy, "fonts/geomanist-regular-webfont.ttf", context);
        holder.mProvidedBy.setText(String.format("%s %s", context.getString(R.string.card_provided_by), event.getCompany()));
        TypefaceHelper.setTypeface(holder.mProvidedBy, "fonts/geomanist-regular-webfont.ttf", context);
        // The credits badge shows a fixed "0" and is visible only for events that are not
        // available.
        holder.mEventBuy.setText("0");
        holder.mEventBuy.setVisibility(event.isAvailable() ? View.GONE : View.VISIBLE);

        // The placeholder shows while loading and on failure; fit() waits until the ImageView has
        // been measured before loading.
        Picasso.with(context)
                .load(Uri.parse(event.getThumbnail()))
                .placeholder(R.drawable.placeholder_event_thumb)
                .error(R.drawable.placeholder_event_thumb)
                .fit()
                .centerCrop()
                .into(holder.mEventThumb, new Callback(){
                    @Override
                    public void onSuccess() {
                        // The overlay follows the load result: it is shown over a loaded image and
                        // hidden when the error drawable is used.
                        holder.mCardOverlay.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.mCardOverlay.setVisibility(View.GONE);
                    }
                });

        // The tag is set on each bind, so a recycled card reports its current event to
        // itemClickListener.
        holder.itemView.setTag(event);
        holder.itemView.setOnClickListener(itemClickListener);
    }

    @Override
    public int getItemCount() {
        return events == null ? 0 : events.size();
    }
}
