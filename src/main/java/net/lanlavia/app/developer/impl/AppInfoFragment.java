/*
 * Builds its preference screen from R.xml.app_info, fills the version entry's summary from the
 * package manager, and sends taps on the two navigation entries to an AppInfoPresenterImpl. That
 * presenter calls back into showServerSettings or showDebugOptions, which move the fragment's nav
 * controller to the matching destination.
 */
package net.lanlavia.app.developer.impl;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import net.lanlavia.app.BasePreferenceFragment;
import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.developer.AppInfoPresenter;
import net.lanlavia.app.developer.AppInfoView;
import net.lanlavia.app.developer.DeveloperConstants;

/**
 * The developer screens' start: the app's and its libraries' versions, under DeveloperConstants'
 * keys, and the entries that open the server settings and the debug options.
 */
public class AppInfoFragment extends BasePreferenceFragment implements AppInfoView {

    private AppInfoPresenter presenter;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.app_info);
        // Created before the click listeners below are registered, so any tap finds the presenter
        // already set.
        presenter = new AppInfoPresenterImpl(this, (LanlaViaApp) requireActivity().getApplication());
        setHasOptionsMenu(true);

        // Looks up this app's own package; a NameNotFoundException is rethrown as an
        // IllegalStateException, so the screen fails rather than showing no version.
        try {
            findPreference(DeveloperConstants.Companion.getAppVersionKey()).setSummary(requireContext()
                    .getPackageManager().getPackageInfo(requireContext().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        findPreference(getString(R.string.developer_server_settings_key)).setOnPreferenceClickListener(preference -> {
            presenter.onServerSettingOptionClicked();
            // Returning true tells the preference that the click was handled.
            return true;
        });
        findPreference(getString(R.string.developer_debug_options_key)).setOnPreferenceClickListener(preference -> {
            presenter.onDebugOptionClicked();
            return true;
        });
    }

    @Override
    public int getViewTitleRes() {
        return R.string.developer_app_info_title;
    }

    /**
     * Left empty: no preference on this screen needs handling when it changes.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    public void showDebugOptions() {
        // Both navigate calls take destination ids from the developer nav graph.
        NavHostFragment.findNavController(this).navigate(R.id.debugOptionsFragment);
    }

    @Override
    public void showServerSettings() {
        NavHostFragment.findNavController(this).navigate(R.id.serverSettingsFragment);
    }
}
