package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import net.lanlavia.app.R;

/**
 * The progress row at the end of the list while the next page loads.
 */
public class LoadMoreProgressViewHolder extends EventBaseViewHolder {

    public LoadMoreProgressViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_load_more_progress, parent, false), callback);
    }

    /**
     * The row only shows progress. It has no data and no taps.
     */
    @Override
    public void onBindViewHolder() {
    }
}
