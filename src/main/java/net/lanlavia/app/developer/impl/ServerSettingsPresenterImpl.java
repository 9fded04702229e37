/*
 * Delegates each server-setting call to the DataAccessor taken once from the app data component in
 * the constructor. Reads return the accessor's current API type and URL, pending changes are
 * judged by whether an access token is stored, and the save and apply steps map to clearing and
 * refreshing the accessor's session. Relaunching goes through the splash screen in a fresh task.
 */
package net.lanlavia.app.developer.impl;

import android.content.Intent;
import android.text.TextUtils;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.data.ApiType;
import net.lanlavia.app.data.AppDataComponent;
import net.lanlavia.app.data.DataAccessor;
import net.lanlavia.app.developer.ServerSettingsPresenter;
import net.lanlavia.app.developer.ServerSettingsView;
import net.lanlavia.app.splash.impl.SplashActivity;

/**
 * Reads and applies the server setting through the data accessor, which keeps it in the
 * developer preferences (the API type and the server URL) that the settings screen edits.
 */
public final class ServerSettingsPresenterImpl implements ServerSettingsPresenter {

    private final ServerSettingsView view;
    private final DataAccessor dataAccessor;

    public ServerSettingsPresenterImpl(ServerSettingsView view, AppDataComponent accessible) {
        this.view = view;
        this.dataAccessor = accessible.getDataAccessor();
    }

    @Override
    public ApiType currentApiType() {
        return dataAccessor.getApiType();
    }

    @Override
    public String currentApiUrl() {
        return dataAccessor.getServerUrl();
    }

    @Override
    public boolean hasPendingChanges() {
        // TextUtils.isEmpty treats both null and "" as empty, so only a non-empty token counts as
        // a session that still has to be ended.
        return !TextUtils.isEmpty(dataAccessor.getAccessToken());
    }

    @Override
    public void savePendingChanges() {
        dataAccessor.clearSession();
    }

    @Override
    public void applySettings() {
        dataAccessor.refreshSession();
    }

    @Override
    public void relaunch(BaseActivity activity) {
        // NEW_TASK together with CLEAR_TASK removes every activity of the existing task, so the
        // splash screen starts alone; the calling activity is then finished.
        activity.startActivity(new Intent(activity, SplashActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        activity.finish();
    }
}
