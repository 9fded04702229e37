/*
 * Checks where VR mode sends the user after the slow-internet warning, with no camera present,
 * moves on by itself. On the default emulated device, the intent is the play action aimed at
 * DaydreamVideoActivity. That activity is then started, and its player must get the bundled stream
 * without a cap. When the build values identify a specific phone model, the intent goes to the
 * screen offering the VR app instead. Both tests get the intent from
 * vrModeFromTheSlowInternetWarning, which launches the warning and polls for what it starts next.
 */
package net.lanlavia.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.Arrays;

import net.lanlavia.app.TestServers;
import net.lanlavia.app.daydream.DaydreamVideoActivity;
import net.lanlavia.app.getvrapp.impl.GetVRAppActivity;
import net.lanlavia.app.slowinternet.impl.SlowInternetActivity;
import net.lanlavia.playback.AbstractPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static net.lanlavia.playback.impl.VrVideoActivityTest.awaitPlayer;
import static net.lanlavia.playback.impl.VrVideoActivityTest.viewport;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsVrModeTest {

    @Test
    public void withoutAVrAppThePlayIntentOpensDaydreamPlayback() throws Exception {
        Intent intent = vrModeFromTheSlowInternetWarning();
        assertEquals("net.lanlavia.playback.PLAY", intent.getAction());
        assertEquals(DaydreamVideoActivity.class.getName(), intent.getComponent().getClassName());

        DaydreamVideoActivity activity = Robolectric.buildActivity(DaydreamVideoActivity.class, intent).setup().get();
        // Waits for the activity to build its player from the intent before that player's config
        // is read.
        AbstractPlayer<?> player = awaitPlayer(activity);
        assertEquals("asset:///videos/default.m3u8", intent.getStringExtra("video_path"));
        assertFalse(player.getConfig().isCapRequired());
    }

    @Test
    public void aSamsungGalaxyWithoutTheVrAppIsOfferedTheVrApp() throws Exception {
        // These three build values make the emulated device report itself as that phone model.
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setDevice("herolte");
        ShadowBuild.setModel("SM-G930F");
        // The device-name library fetches a name online only with a connected network (or without
        // the permission to ask): with no network it looks the name up in its own table.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        Intent intent = vrModeFromTheSlowInternetWarning();
        assertEquals(GetVRAppActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** The slow-internet warning, without a camera on the network, goes on to VR mode itself. */
    private static Intent vrModeFromTheSlowInternetWarning() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SlowInternetActivity.startWithoutTitle(caller, new ArrayList<>(Arrays.asList(viewport())), false);
        SlowInternetActivity slow = Robolectric.buildActivity(SlowInternetActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        // A one-element array lets the lambda hand back the intent it found, because a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        // get, not peek, is used, so the intent is consumed as soon as it appears.
        TestServers.await(() -> (next[0] = shadowOf(slow).getNextStartedActivity()) != null);
        return next[0];
    }
}
