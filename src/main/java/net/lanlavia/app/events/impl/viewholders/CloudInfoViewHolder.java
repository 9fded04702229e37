package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.lanlavia.app.R;

/**
 * The footer under the last page of my events, with the link to the cloud page.
 */
public class CloudInfoViewHolder extends EventBaseViewHolder {

    public CloudInfoViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_cloud_info, parent, false), callback);
    }

    @Override
    public void onBindViewHolder() {
        // Only the link text reacts to taps, not the whole row.
        itemView.findViewById(R.id.cloud_lp_link_text)
                .setOnClickListener(view -> mCallback.cloudLinkClicked());
    }
}
