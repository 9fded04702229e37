/*
 * Builds the event details list as a flat sequence of typed rows and keeps shared observable
 * fields that each row's holder binds to. Callers feed it event data and stream destinations; both
 * paths rebuild the row list through updateView using the current event state. The description row
 * reports ellipsis changes, and the expand button reports clicks; both update the expand state,
 * rebuild the rows and refresh the whole list. Other button presses are forwarded unchanged to the
 * screen's callback. Each row's type enum ordinal doubles as the RecyclerView view type.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.databinding.ObservableField;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.lanlavia.app.data.model.EventData;
import net.lanlavia.app.liveeventdetails.StreamDestination;
import net.lanlavia.app.liveeventdetails.impl.viewholder.AdjustCameraSettingViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.ButtonCallback;
import net.lanlavia.app.liveeventdetails.impl.viewholder.DeviceViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.EventDescriptionExpandButtonViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.EventDescriptionViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.EventThumbnailViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.LiveEventDetailsBaseViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.LiveEventDetailsViewItem;
import net.lanlavia.app.liveeventdetails.impl.viewholder.PrivacySettingViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.ShareCodeViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.StreamDestinationHintViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.StreamDestinationTitleViewHolder;
import net.lanlavia.app.liveeventdetails.impl.viewholder.StreamDestinationViewHolder;
import net.lanlavia.app.utils.ui.EllipsisTextView;

public class LiveEventDetailsAdapter extends RecyclerView.Adapter<LiveEventDetailsBaseViewHolder> {

    public interface LiveEventDetailsCallback {
        void shareEventCode(String eventPinCode);
        void showEventDestinationsInfo();
        void showShareEventCodePage(final String eventPIN);
        void openEditView();

        void onAdjustCameraSettings();

        void setEventPublic(boolean isPublic);
    }

    private RecyclerView mRecyclerView;

    private final LiveEventDetailsCallback callback;

    private final ArrayList<LiveEventDetailsViewItem> viewItems = new ArrayList<>();
    private final ArrayList<StreamDestination> streamDestinations = new ArrayList<>();

    /**
     * These fields are handed to holders at creation, so setting a value updates any bound row
     * without rebuilding the list.
     */
    public final ObservableField<EventData.EventState> stateObservableField = new ObservableField<>();
    public final ObservableField<String> timeStringObservableField = new ObservableField<>();
    public final ObservableField<String> eventNameObservableField = new ObservableField<>();
    public final ObservableField<String> eventDescriptionObservableField = new ObservableField<>();
    public final ObservableField<String> eventThumbnailUrl = new ObservableField<>();
    public final ObservableField<String> cameraName = new ObservableField<>();
    public final ObservableField<String> cameraSSID = new ObservableField<>();
    public final ObservableField<String> eventCode = new ObservableField<>();
    public final ObservableField<Integer> loadingProgress = new ObservableField<>();
    public final ObservableField<Boolean> eventPrivacySetting = new ObservableField<>();

    /**
     * True only in STREAMING or OFF_AIR, per updateWithEventData; it is a primitive, so a holder
     * gets the value current at its creation.
     */
    private boolean privacySwitchIsEnabled = false;
    private boolean showAdjustCameraSettings = false;

    /**
     * Shared by the description and expand button rows; set by the ellipsis listener and by expand
     * and add description clicks.
     */
    private EventDescriptionExpandButtonViewHolder.State expandButtonState =
            EventDescriptionExpandButtonViewHolder.State.NO_BUTTON_NEEDED;


    /**
     * Maps the description's layout to a button state: ellipsized gives EXPAND_CAN_OPEN; not
     * ellipsized with more than 3 max lines means it is already expanded, giving EXPAND_CAN_CLOSE;
     * otherwise NO_BUTTON_NEEDED.
     */
    private EllipsisTextView.EllipsisListener mEllipsisListener = new EllipsisTextView.EllipsisListener() {
        @Override
        public void ellipsisStateChanged(EllipsisTextView ellipsisTextView, boolean isEllipsized) {
            EventDescriptionExpandButtonViewHolder.State newState;

            if (isEllipsized) {
                newState = EventDescriptionExpandButtonViewHolder.State.EXPAND_CAN_OPEN;
            } else if (ellipsisTextView.getMaxLines() > 3) {
                newState = EventDescriptionExpandButtonViewHolder.State.EXPAND_CAN_CLOSE;
            } else {
                newState = EventDescriptionExpandButtonViewHolder.State.NO_BUTTON_NEEDED;
            }

            // Rebuilding rebinds the description, which can report again; acting only on a real
            // change keeps a repeat report from rebuilding once more.
            if (expandButtonState != newState) {
                expandButtonState = newState;
                // Posting to the text view's queue moves the rebuild and full refresh out of the
                // current layout callback.
                ellipsisTextView.post( new Runnable() {
                    @Override
                    public void run() {
                        updateView(stateObservableField.get());
                        notifyDataSetChanged();
                    }
                });
            }
        }
    };

    /**
     * Relays holder clicks, handling expand and add description here and passing the rest to the
     * screen's callback.
     */
    private final ButtonCallback mButtonListener = new ButtonCallback() {
        @Override
        public void setEventPublic(boolean isPublic) {
            callback.setEventPublic(isPublic);
        }

        @Override
        public void onAdjustCameraSettings() {
            callback.onAdjustCameraSettings();
        }

        @Override
        public void onExpandClicked(final boolean isExpanded) {
            // A tap while expanded collapses the text, so the next button offers opening again; a
            // tap while collapsed offers closing.
            if (isExpanded) {
                expandButtonState = EventDescriptionExpandButtonViewHolder.State.EXPAND_CAN_OPEN;
            } else {
                expandButtonState = EventDescriptionExpandButtonViewHolder.State.EXPAND_CAN_CLOSE;
            }

            updateView(stateObservableField.get());
            notifyDataSetChanged();
        }

        @Override
        public void onAddDescriptionClicked() {
            // No rebuild here; the edit view opens and the new description comes back through
            // updateWithEventData.
            expandButtonState = EventDescriptionExpandButtonViewHolder.State.ADD_COMMENTS;
            callback.openEditView();
        }

        @Override
        public void shareEventCode(String eventPinCode) {
            callback.shareEventCode(eventPinCode);
        }

        @Override
        public void showDestinationInfo() {
            callback.showEventDestinationsInfo();
        }

        @Override
        public void showShareEventCodePage(String eventPIN) {
            callback.showShareEventCodePage(eventPIN);
        }

    };

    public LiveEventDetailsAdapter(LiveEventDetailsCallback callback) {
        this.callback = callback;
    }


    /**
     * Only refreshes the row list; it does not call notifyDataSetChanged, which only the expand
     * and ellipsis paths do after it.
     */
    private void updateView(final EventData.EventState newState) {
        if (stateObservableField.get() != newState) {
            stateObservableField.set(newState);
        }

        // Thumbnail, description, expand button and privacy rows always lead, in this order.
        viewItems.clear();
        viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.THUMBNAIL));
        viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.DESCRIPTION, expandButtonState));

        viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.DESCRIPTION_EXPAND_BUTTON, expandButtonState));
        viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.PRIVACY_SETTING, privacySwitchIsEnabled));


        // A share row needs both a live stream and a pin code; updateWithEventData stores a
        // missing code as an empty string, which fails this check.
        if (newState == EventData.EventState.STREAMING && !TextUtils.isEmpty(this.eventCode.get())){
            viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.SHARE_CODE));
        }

        // Example: OFF_AIR with two destinations and one camera gives 4 fixed rows, title, 2
        // destinations, hint, camera info and adjust settings, 10 in all.
        if (streamDestinations.size() > 0) {
            viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.STREAM_DESTINATION_TITLE));

            for (StreamDestination item : streamDestinations) {
                viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.STREAM_DESTINATION, item.type, item.accountInfo));

            }
            if (newState == EventData.EventState.OFF_AIR) {
                viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.STREAM_DESTINATION_HINT));
            }
        }

        viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.CAMERA_INFO));
        // The adjust row appears only off air and only when the last event data listed at least
        // one camera.
        if (newState == EventData.EventState.OFF_AIR) {
            if (showAdjustCameraSettings) {
                viewItems.add(new LiveEventDetailsViewItem(LiveEventDetailsViewItem.Type.ADJUST_CAMERA_SETTINGS));
            }
        }
    }

    @Override
    public int getItemCount() {
        return viewItems.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // The ordinal is turned back into a type by fromInt in onCreateViewHolder, so both depend
        // on the enum's order.
        return viewItems.get(position).itemType.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(LiveEventDetailsBaseViewHolder viewHolder, int i) {
        viewHolder.setLiveEventDetailsViewItem(viewItems.get(i));
    }

    @Override
    public LiveEventDetailsBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int intType) {

        // Holders get the shared fields and listeners at creation; binding only passes them the
        // row item.
        final LiveEventDetailsViewItem.Type type = LiveEventDetailsViewItem.Type.fromInt(intType);

        switch(type) {
            case THUMBNAIL:
                return new EventThumbnailViewHolder(viewGroup, stateObservableField, timeStringObservableField, loadingProgress, eventThumbnailUrl);
            case DESCRIPTION:
                return new EventDescriptionViewHolder(viewGroup, eventNameObservableField, eventDescriptionObservableField, mEllipsisListener);
            case DESCRIPTION_EXPAND_BUTTON:
                return new EventDescriptionExpandButtonViewHolder(viewGroup, mButtonListener);
            case STREAM_DESTINATION_TITLE:
                return new StreamDestinationTitleViewHolder(viewGroup, mButtonListener);
            case STREAM_DESTINATION:
                return new StreamDestinationViewHolder(viewGroup);
            case STREAM_DESTINATION_HINT:
                return new StreamDestinationHintViewHolder(viewGroup);
            case CAMERA_INFO:
                return new DeviceViewHolder(viewGroup, cameraName, cameraSSID);
            case ADJUST_CAMERA_SETTINGS:
                return new AdjustCameraSettingViewHolder(viewGroup, mButtonListener);
            case SHARE_CODE:
                return new ShareCodeViewHolder(viewGroup, eventCode, mButtonListener);
            case PRIVACY_SETTING:
                // The privacy holder gets the enabled flag now and the item carries it too, so a
                // reused holder can still learn a later value through binding.
                return new PrivacySettingViewHolder(viewGroup, privacySwitchIsEnabled, eventPrivacySetting, mButtonListener);
            default:
                throw new IllegalArgumentException("Illegal type " + type.name() + ", did you forget to implement it?");

        }
    }

    /**
     * Copies the event into the observable fields, derives the row flags from the given state,
     * then rebuilds the rows.
     */
    public void updateWithEventData(EventData eventData, EventData.EventState currentState) {
        eventNameObservableField.set(eventData.getName());
        eventDescriptionObservableField.set(eventData.getDescription());
        // Null or empty pin codes become an empty string, which the share row check treats as no
        // code.
        eventCode.set(TextUtils.isEmpty(eventData.getPinCode()) ? "" : eventData.getPinCode());

        eventThumbnailUrl.set(eventData.getThumbnail());
        eventPrivacySetting.set(eventData.isPublic());
        privacySwitchIsEnabled = (currentState == EventData.EventState.STREAMING || currentState == EventData.EventState.OFF_AIR);

        // An empty camera list hides the adjust camera settings row even when off air.
        if(eventData.getCameraList().size() > 0){
            showAdjustCameraSettings = true;
        }else{
            showAdjustCameraSettings = false;
        }
        updateView(currentState);
    }

    /**
     * The list is copied, so later changes to the caller's list do not reach the rows; rebuilding
     * reuses the state stored last.
     */
    public void updateWithStreamDestination(final List<StreamDestination> streamDestinations) {
        this.streamDestinations.clear();
        this.streamDestinations.addAll(streamDestinations);
        updateView(stateObservableField.get());
    }


}
