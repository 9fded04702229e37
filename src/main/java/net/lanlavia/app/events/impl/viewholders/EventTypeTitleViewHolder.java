/*
 * A section header row whose inflated root is the TextView itself; the text is set by
 * onBindTitleRes rather than in onBindViewHolder.
 */
package net.lanlavia.app.events.impl.viewholders;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lanlavia.app.R;

/**
 * The title of a section of the feed (featured, recommended, recently added).
 */
public class EventTypeTitleViewHolder extends EventBaseViewHolder {

    public EventTypeTitleViewHolder(ViewGroup parent, Callback callback) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_holder_event_type_title, parent, false), callback);
    }

    /**
     * Nothing to bind, since a header takes no taps.
     */
    @Override
    public void onBindViewHolder() {
    }

    /**
     * Casts itemView directly, so the layout's root must be a TextView or this throws
     * ClassCastException.
     */
    public void onBindTitleRes(int titleRes) {
        ((TextView) itemView).setText(titleRes);
    }
}
