package net.lanlavia.app.events.impl.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import net.lanlavia.app.data.model.EventData;

/**
 * A row of the events list. Each row reports its taps to the screen through the Callback.
 */
public abstract class EventBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set once at construction and shared by every bind of this row.
     */
    protected final Callback mCallback;

    /**
     * itemView is the inflated row. callback receives all of the row's taps.
     */
    public EventBaseViewHolder(View itemView, Callback callback) {
        super(itemView);
        mCallback = callback;
    }

    /**
     * Runs for every row before any row-specific data is bound.
     */
    public abstract void onBindViewHolder();

    /**
     * What the rows ask of the screen that shows them.
     */
    public interface Callback {

        void cameraCTAClicked();

        void cloudCTAClicked();

        void cloudLinkClicked();

        void dismissCameraCTAClicked();

        void dismissCloudBannerClicked();

        boolean isUserLoggedIn();

        boolean shouldShowCameraCTA();

        boolean shouldShowCloudCTA();

        void showBuyScreen();

        void showCameraSetupScreen();

        void showEventDetail(EventData eventData);

        void showLoginScreen();

        void showSignUpScreen();
    }
}
