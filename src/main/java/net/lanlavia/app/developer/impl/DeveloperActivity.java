package net.lanlavia.app.developer.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;
import net.lanlavia.app.utils.OnBackPressedListener;

/**
 * The host of the developer screens (app info, server settings, debug options) in its nav host;
 * each screen brings its own toolbar. Nothing in the app opens it: it is declared in the manifest.
 */
public class DeveloperActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer);
    }

    /** A screen that handles back itself (the server settings, with changes) goes first. */
    @Override
    public void onBackPressed() {
        // The nav host fragment holds the current screen in its child fragment manager, under the
        // same container id.
        Fragment host = getSupportFragmentManager().findFragmentById(R.id.developer_nav_host_fragment);
        Fragment shown = host.getChildFragmentManager().findFragmentById(R.id.developer_nav_host_fragment);
        // A screen returning true has consumed back. Otherwise the default back runs and may close
        // the activity.
        if (!(shown instanceof OnBackPressedListener) || !((OnBackPressedListener) shown).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
