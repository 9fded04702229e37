package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.lanlavia.app.R;

/**
 * The cloud banner at the top of the feed: a tap opens the cloud page, its icon dismisses it.
 */
public class CloudBannerViewHolder extends EventBaseViewHolder {

    public CloudBannerViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_cloud_banner, parent, false), callback);
    }

    @Override
    public void onBindViewHolder() {
        // Listeners are set again on every bind, and each one replaces the previous listener.
        itemView.setOnClickListener(view -> mCallback.cloudCTAClicked());
        itemView.findViewById(R.id.dismiss_cloud_banner)
                .setOnClickListener(view -> mCallback.dismissCloudBannerClicked());
    }
}
