/*
 * Title row for stream destinations; its info button asks the ButtonCallback to show destination
 * information.
 */
package net.lanlavia.app.liveeventdetails.impl.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import net.lanlavia.app.R;

public class StreamDestinationTitleViewHolder extends LiveEventDetailsBaseViewHolder {
    private final ButtonCallback mCallback;

    public StreamDestinationTitleViewHolder(ViewGroup parent, ButtonCallback callback) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_holder_stream_destination_title, parent, false));
        mCallback = callback;
        ButterKnife.bind(this, itemView);
    }

    /**
     * The click wiring is done by ButterKnife.bind in the constructor; the view argument is not
     * used.
     */
    @OnClick(R.id.infoButton)
    public void onClick(View view) {
        mCallback.showDestinationInfo();
    }
}
