/*
 * Hosts the event details navigation graph and owns the one EventData that its fragments read and
 * replace. The event comes from the launching intent the first time and from the saved state after
 * recreation; both are stored under the same key. Fragments reach this copy through the getter and
 * setter, so an edit saved in one fragment is seen by the others and kept across recreation.
 */
package net.lanlavia.app.liveeventdetails.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;
import net.lanlavia.app.data.model.EventData;

public class LiveEventDetailsActivity extends BaseActivity{

    /**
     * Passed to startActivityForResult, so the caller can match the result by this code.
     */
    private static final int EVENT_DETAILS_ACTIVITY_REQUEST_CODE = 100;
    private static final String EVENT_DATA_EXTRA = "event_data";

    private EventData mEventData = null;
    private NavController mNavController = null;

    private void setupNavigation() {
        mNavController = Navigation.findNavController(this, R.id.live_event_details_nav_host_fragment);
    }

    public static void startActivity(final Activity activity, final EventData eventData) {
        final Intent intent = new Intent(activity, LiveEventDetailsActivity.class);
        intent.putExtra(EVENT_DATA_EXTRA, eventData);
        activity.startActivityForResult(intent, EVENT_DETAILS_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Fragments reach this through LiveEventDetailsBaseFragment; a fragment that saves an edit
     * replaces it through the setter below.
     */
    public EventData getCurrentEventData() {
        return mEventData;
    }

    public void setCurrentEventData(final EventData eventData) {
        mEventData = eventData;
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_event_details);
        // Saved state wins over the intent, so an event replaced during the session is not reset
        // to the launch value after recreation.
        Bundle readData = savedInstanceState;
        if (readData == null) {
            readData = getIntent().getExtras();
        }
        mEventData = readData.getParcelable(EVENT_DATA_EXTRA);

        // Must follow setContentView, because the nav host fragment is only found once the layout
        // is inflated.
        setupNavigation();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // Writing under the launch key lets onCreate read it back with the same lookup.
        outState.putParcelable(EVENT_DATA_EXTRA, mEventData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return mNavController.navigateUp();
    }
}
