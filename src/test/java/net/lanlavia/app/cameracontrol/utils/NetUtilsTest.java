/*
 * Pins down the static network helpers: address formatting and validation, decoding of the
 * integers Android's DHCP info holds, the default netmask check, and reading the active network
 * and wifi name through Robolectric's shadowed system services. Each test is independent and sets
 * the shadow state it needs before calling the helper.
 */
package net.lanlavia.app.cameracontrol.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

    @Test
    public void anAddressIsAnIpv4HostWithAnOptionalPortAndPath() {
        // urlFromIp only adds the scheme; verifyAddress wants four dotted parts each at most 255,
        // with an optional port and path, so three parts, a 300 or a host name fail, as does an
        // empty string.
        assertEquals("http://10.0.0.7", NetUtils.urlFromIp("10.0.0.7"));
        assertTrue(NetUtils.verifyAddress("10.0.0.7"));
        assertTrue(NetUtils.verifyAddress("127.0.0.1:8080/cam"));
        assertFalse(NetUtils.verifyAddress("10.0.7"));
        assertFalse(NetUtils.verifyAddress("300.0.0.7"));
        assertFalse(NetUtils.verifyAddress("camera.local"));
        assertFalse(NetUtils.verifyAddress(""));

        // accessAddress is checked here on one valid and one invalid input.
        assertTrue(NetUtils.accessAddress("127.0.0.1:8080/cam"));
        assertFalse(NetUtils.accessAddress("not an address"));
    }

    @Test
    public void dhcpIntsReadLowestByteFirstAndOnlySlash24IsTheDefaultMask() {
        assertEquals("10.1.2.3", NetUtils.intToIp(0x0302010A));
        assertEquals("255.255.255.0", NetUtils.intToIp(0x00FFFFFF));
        assertTrue(NetUtils.isDefaultNetMask(0x00FFFFFF));
        assertFalse(NetUtils.isDefaultNetMask(0x0000FFFF));
    }

    @Test
    public void onlyAConnectedWifiNetworkIsValidAndItsSsidLosesItsQuotes() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile and connected, wifi and disconnected, then wifi and connected: only the last
        // passes, so both the type and the state count.
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE, true));
        assertFalse(NetUtils.validateNetwork(context));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, false));
        assertFalse(NetUtils.validateNetwork(context));
        shadowOf(connectivity).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI, true));
        assertTrue(NetUtils.validateNetwork(context));

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The helper hands back the name without surrounding quotes, as the assertion below
        // expects.
        shadowOf(info).setSSID("vistacam-a7f3c2");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("vistacam-a7f3c2", NetUtils.getCurrentNetworkSSID(context));
    }

    /**
     * Builds a NetworkInfo whose detailed state and state agree, connected or disconnected, and
     * which is reported available in both cases.
     */
    private static NetworkInfo network(int type, boolean connected) {
        return ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
