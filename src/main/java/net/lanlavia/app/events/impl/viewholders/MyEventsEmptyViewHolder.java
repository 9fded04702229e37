/*
 * ButterKnife binds the views once in the constructor; each bind then sends the buy button to the
 * buy screen and the cloud link text to the callback's cloud link handler.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.lanlavia.app.R;

/**
 * The row that my events shows when signed in without events: buy a camera, or read about the
 * cloud.
 */
public class MyEventsEmptyViewHolder extends EventBaseViewHolder {

    /**
     * The fields are package-private because ButterKnife's generated binder assigns them directly.
     */
    @BindView(R.id.buyButton) Button buyButton;
    @BindView(R.id.buyCameraTextView) TextView buyCameraTextView;
    @BindView(R.id.cloud_lp_link_text) TextView cloudLinkTextView;

    public MyEventsEmptyViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_my_events_empty, parent, false), callback);
        // Must run after super has set itemView and before onBindViewHolder reads the fields,
        // which are null until then.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void onBindViewHolder() {
        buyButton.setOnClickListener(view -> mCallback.showBuyScreen());
        cloudLinkTextView.setOnClickListener(view -> mCallback.cloudLinkClicked());
    }
}
