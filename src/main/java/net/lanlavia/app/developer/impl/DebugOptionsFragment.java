/*
 * Inflates the debug options preferences and, when the log-to-file preference changes, passes its
 * new boolean straight to LogUtil so file logging switches at once.
 */
package net.lanlavia.app.developer.impl;

import android.content.SharedPreferences;
import android.os.Bundle;

import net.lanlavia.app.BasePreferenceFragment;
import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.R;
import net.lanlavia.app.developer.DebugOptionsPresenter;
import net.lanlavia.app.developer.DebugOptionsView;
import net.lanlavia.sharelib.LogUtil;

/**
 * The debug options: "log to file" turns the HTML file log on and off.
 */
public class DebugOptionsFragment extends BasePreferenceFragment implements DebugOptionsView {

    private DebugOptionsPresenter presenter;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.debug_options);
        presenter = new DebugOptionsPresenterImpl(this, (LanlaViaApp) requireActivity().getApplication());
        setHasOptionsMenu(true);
    }

    @Override
    public int getViewTitleRes() {
        return R.string.developer_debug_options_title;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the log-to-file key is acted on; other keys are ignored. The default of false means
        // a removed value turns file logging off.
        if (getString(R.string.preference_key_log_to_file).equals(key)) {
            LogUtil.setLogToFileEnabled(requireContext(), sharedPreferences.getBoolean(key, false));
        }
    }
}
