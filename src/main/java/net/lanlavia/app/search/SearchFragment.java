package net.lanlavia.app.search;

import android.support.v4.app.Fragment;

/**
 * Fragment that reacts to search filter changes
 */
public abstract class SearchFragment extends Fragment {

    public abstract void onSearchFilterChanged(String filter);

}
