package net.lanlavia.app;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import net.lanlavia.app.data.DataAccessor;

/**
 * This class is the common implementation of some common functions for extending fragments
 */

public abstract class BaseFragment extends Fragment {

    public DataAccessor getDataAccessor() {
        // Throws if the fragment is detached, since getActivity() is then null; the application
        // must be a LanlaViaApp.
        return ((LanlaViaApp) getActivity().getApplication()).getDataAccessor();
    }


    public void setupToolbar(Toolbar toolbar) {
        // Uses the empty string resource rather than 0 so a real resource id is always passed.
        setupToolbar(toolbar, R.string.empty);
    }


    public void setupToolbar(Toolbar toolbar, int titleRes) {
        // The hosting activity must extend BaseActivity or this cast throws; a detached fragment
        // is skipped silently.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setupToolbar(toolbar, titleRes);
        }
    }


    public void setupToolbar(Toolbar toolbar, String title) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setupToolbar(toolbar, title);
        }
    }

}
