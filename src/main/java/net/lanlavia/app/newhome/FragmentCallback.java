package net.lanlavia.app.newhome;

/**
 * Implemented by the homepage activity; its tab fragments call it to fit the activity's toolbar to
 * the tab they show.
 */
public interface FragmentCallback {

    /**
     * Called from a tab's onResume when the tab brings its own toolbar.
     */
    void setupActionBar();

    void updateActionBar();

    void updateToolbar();

    void updateNavigation();
}
