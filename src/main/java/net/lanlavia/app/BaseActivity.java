/*
 * Gives activities shared helpers: the setupToolbar overloads install a Toolbar as the support
 * action bar with the Up arrow and title shown, and startActivity launches another BaseActivity
 * subclass from its class alone.
 */
package net.lanlavia.app;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

/**
 * This class is the common implementation of some common functions for extending activities
 */

public abstract class BaseActivity extends AppCompatActivity {

    public void setupToolbar(Toolbar toolbar) {
        // Delegates with title resource 0, so this overload gets the same Up-arrow and title setup
        // as the int overload.
        setupToolbar(toolbar, 0);
    }


    public void setupToolbar(Toolbar toolbar, int titleRes) {
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(titleRes);
        }
    }


    public void setupToolbar(Toolbar toolbar, String title) {
        // A null or empty title becomes "", so setTitle always receives a non-null string.
        title = TextUtils.isEmpty(title) ? "" : title;
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowTitleEnabled(true);
            supportActionBar.setTitle(title);
        }
    }


    public void startActivity(Class<? extends BaseActivity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

}
