/*
 * Base for settings screens. On each resume it tints the list dividers, sets up the toolbar with
 * the subclass's title and starts listening for shared-preference changes; onPause stops
 * listening, so the register and unregister calls stay paired. Views are looked up through a
 * per-fragment cache that is emptied when the view is destroyed, and the Up button pops the
 * navigation back stack.
 */
package net.lanlavia.app;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import java.util.HashMap;

/**
 * This class is the common implementation of some common functions for extending PreferenceFragmentCompats
 */


public abstract class BasePreferenceFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    public void onResume() {
        super.onResume();
        int dividerColor = ContextCompat.getColor(getContext(), R.color.divider);
        setDivider(new ColorDrawable(dividerColor));
        Toolbar toolbarDeveloper = (Toolbar) findCachedViewById(ViewIds.toolbarDeveloper);
        setupToolbar(toolbarDeveloper, getViewTitleRes());
        // Registered here and removed in onPause, so the subclass's onSharedPreferenceChanged runs
        // only while the fragment is resumed.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }


    public abstract int getViewTitleRes();


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            // Up pops the navigation back stack and reports the item as handled.
            NavHostFragment.findNavController(this).popBackStack();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    @Override
    public void onPause() {
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }


    /**
     * Maps a view id (boxed to Integer) to its View. It is created lazily by findCachedViewById
     * and cleared in onDestroyView, so views from a destroyed hierarchy are not returned.
     */
    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }


    public View findCachedViewById(int id) {
        View v;
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        v = (View) viewCache.get(id);
        // A miss, including an id that was cached as null, falls through to findViewById again.
        // With no root view yet, null is returned and nothing is cached.
        if (v == null) {
            View view = getView();
            if (view == null) {
                return null;
            } else {
                v = view.findViewById(id);
                viewCache.put(id, v);
            }
        }
        return v;
    }


    private void setupToolbar(Toolbar toolbar, int titleRes) {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) {
            activity.setupToolbar(toolbar, titleRes);
        }
    }

}
