/*
 * Hosts the find-event screen. start launches it from any Context. onCreate inflates a layout
 * whose navigation host fragment holds the actual content. Up navigation goes to that host's
 * NavController, so Up steps back through the host's screens instead of being handled by the
 * activity directly.
 */
package net.lanlavia.app.findevent.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.Navigation;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;

public class FindEventActivity extends BaseActivity {

    public static void start(Context context) {
        Intent findEventIntent = new Intent(context, FindEventActivity.class);
        context.startActivity(findEventIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(this, R.id.find_event_nav_host_fragment).navigateUp();
    }
}
