package net.lanlavia.app.data;

import android.content.Context;

import net.lanlavia.app.data.a.AnalyticsTracker;
import net.lanlavia.app.data.model.UserData;

/**
 * Gives presenters access to app-wide data: the data accessor, user data, analytics store and
 * application context.
 */
public interface AppDataComponent {

    DataAccessor getDataAccessor();

    void setUserData(UserData userData);

    AnalyticsTracker getAnalyticsTracker();

    UserData getUserData();

    Context getApplicationContext();

    /** The app's settings, which the data accessor keeps in the preferences. */
    default DataAccessor getSettings() {
        return getDataAccessor();
    }

}
