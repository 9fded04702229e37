/*
 * Hosts the share-event-code screen and owns the event code it shows. start puts the code in the
 * launching intent, and onCreate reads it from the intent or from saved state. Both save overloads
 * write it back, so it survives recreation. The fragment inside reads it through getEventCode, and
 * up navigation is passed to the navigation host in the layout.
 */
package net.lanlavia.app.shareeventcode.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.navigation.Navigation;

import net.lanlavia.app.BaseActivity;
import net.lanlavia.app.R;

public class ShareEventCodeActivity extends BaseActivity {

    private String eventCode;

    public static void start(Context context, String eventCode) {
        Bundle extras = new Bundle();
        extras.putString("event_code", eventCode);
        Intent intent = new Intent(context, ShareEventCodeActivity.class);
        intent.putExtras(extras);
        context.startActivity(intent);
    }

    public String getEventCode() {
        return eventCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_event_code);
        // On first creation the intent extra is read, with "" when the key is absent; after
        // recreation the saved value is used instead.
        eventCode = savedInstanceState == null ? getIntent().getExtras().getString("event_code", "") : savedInstanceState.getString("event_code");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("event_code", eventCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putString("event_code", eventCode);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return Navigation.findNavController(this, R.id.share_event_code_nav_host_fragment).navigateUp();
    }
}
