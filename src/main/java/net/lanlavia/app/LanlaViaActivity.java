package net.lanlavia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.lanlavia.app.events.impl.EventsFragment;
import net.lanlavia.app.events.ui.SearchWidget;
import net.lanlavia.app.favorites.impl.FavoritesFragment;
import net.lanlavia.app.home.impl.HomeTab;
import net.lanlavia.app.search.SearchCallbacks;
import net.lanlavia.app.search.SearchFragment;
import net.lanlavia.app.utils.Utils;

/**
 * The main screen that the splash opens: one tab for each events tab (the feed and my events) and
 * one for the favorites, whose search sits in the toolbar and filters the shown tab.
 */
public class LanlaViaActivity extends BaseActivity
        implements SearchCallbacks, TabLayout.OnTabSelectedListener, SearchView.OnQueryTextListener {

    /** The favorites tab follows the events tabs. */
    private static final int FAVORITES_TAB = HomeTab.values().length;

    private TabLayout tabs;
    private SearchWidget searchWidget;
    /**
     * The fragment of the selected tab. onCreate sets it through showTab before any query text can
     * arrive, and every query change is sent to it.
     */
    private SearchFragment shownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanlavia);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        searchWidget = findViewById(R.id.search_widget);
        searchWidget.setToolbar(toolbar).setOnQueryTextListener(this);

        tabs = findViewById(R.id.main_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.tab_feed));
        tabs.addTab(tabs.newTab().setText(R.string.tab_my_events));
        tabs.addTab(tabs.newTab().setText(R.string.tab_favorites));
        // The listener is added after the tabs, so the automatic selection of the first added tab
        // never reaches onTabSelected. The showTab call below shows that tab instead.
        tabs.addOnTabSelectedListener(this);
        // Position 0 here, the tab that TabLayout selects when the first one is added.
        showTab(tabs.getSelectedTabPosition());
    }

    private void showTab(int position) {
        // Positions below FAVORITES_TAB go to HomeTab.fromIndex, so the addTab calls above must
        // follow HomeTab's order, with favorites last.
        shownFragment = position == FAVORITES_TAB ? new FavoritesFragment()
                : EventsFragment.newInstance(HomeTab.fromIndex(position), true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, shownFragment)
                .commit();
        // The search widget appears only on the favorites tab.
        searchWidget.setVisibility(position == FAVORITES_TAB ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 999 is the request code of the preview that the events list opens; only an accepted
        // result goes on to VR mode, posted so that it opens after this callback has returned.
        if (requestCode == 999 && Activity.RESULT_OK == resultCode) {
            new Handler().post(() -> Utils.openVrModeWithBundle(this, (LanlaViaApp) getApplication(), data.getExtras()));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public boolean onQueryTextChange(String filter) {
        shownFragment.onSearchFilterChanged(filter);
        // Returning true tells SearchView that this listener handled the change.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String filter) {
        // A submitted query filters the same way as typed text.
        return onQueryTextChange(filter);
    }

    /** A search left nothing to show: the tabs give the room to the search. */
    @Override
    public void onSearchStarted() {
        tabs.setVisibility(View.GONE);
    }

    @Override
    public void onSearchStopped() {
        tabs.setVisibility(View.VISIBLE);
    }
}
