/*
 * Base for details fragments, reading and writing the event through the hosting
 * LiveEventDetailsActivity; without an attached activity the read gives null and the write does
 * nothing.
 */
package net.lanlavia.app.liveeventdetails.impl;

import net.lanlavia.app.BaseFragment;
import net.lanlavia.app.data.model.EventData;

public abstract class LiveEventDetailsBaseFragment extends BaseFragment {

    public EventData getCurrentEventData() {
        return (getActivity() != null) ? ((LiveEventDetailsActivity) getActivity()).getCurrentEventData() : null;
    }

    public void setCurrentEventData(final EventData eventData) {
        if (getActivity() != null) {
            ((LiveEventDetailsActivity)getActivity()).setCurrentEventData(eventData);
        }
    }
}
