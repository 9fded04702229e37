/*
 * Runs the camera discovery screen on a phone that Robolectric reports as connected over mobile
 * data instead of wifi. The test fakes the network with the helper at the bottom before building
 * the activity. It waits for the snackbar asking to join the camera's network, then taps the
 * button for typing an address and expects the address entry screen to start.
 */
package net.lanlavia.app.cameracontrol.ipdiscovery.impl;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import net.lanlavia.app.R;
import net.lanlavia.app.TestServers;
import net.lanlavia.app.cameracontrol.ipconnect.impl.IpConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IpDiscoveryActivityTest {

    @Test
    public void offWifiDiscoveryAsksForTheCameraNetworkAndOffersTheTypedAddress() throws Exception {
        // Set before the activity is built, so its setup already runs against the mobile network.
        network(ConnectivityManager.TYPE_MOBILE);
        IpDiscoveryActivity activity = Robolectric.buildActivity(IpDiscoveryActivity.class).setup().get();
        TestServers.await(() -> {
            TextView shown = activity.findViewById(R.id.snackbar_text);
            return shown != null && "Please connect to Examplecam network".contentEquals(shown.getText());
        });

        activity.findViewById(R.id.button_input_ip).performClick();
        // ButterKnife's debouncing click listener enables clicks again from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        Intent typed = shadowOf(activity).getNextStartedActivity();
        assertEquals(IpConnectActivity.class.getName(), typed.getComponent().getClassName());
    }

    /** The phone's network; its DHCP answer names 127.0.0.1 (the subnet scan is never reached). */
    private static void network(int type) {
        // Both the wifi DHCP info and the active connection are faked through Robolectric shadows
        // of the system services; the type argument decides what the connectivity manager reports.
        Context context = RuntimeEnvironment.getApplication();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.dns1 = 0x0100007F;
        dhcp.netmask = 0x00FFFFFF;
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported available and connected, so only its type decides whether the
        // screen accepts it.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
