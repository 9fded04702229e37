package net.lanlavia.app.cameracontrol.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Patterns;

import java.io.IOException;
import java.net.InetAddress;

import okhttp3.HttpUrl;

/**
 * Addresses and the phone's network, for finding and reaching the camera. An address is an IPv4
 * address, optionally followed by a port and a path ("host[:port][/path]").
 */
public class NetUtils {

    /** Time an address may take to answer in accessAddress. */
    private static final int REACH_TIMEOUT_MS = 500;

    /** The camera's base URL: "http://" and the address, no trailing slash (callers append paths). */
    public static String urlFromIp(String ip) {
        return "http://" + ip;
    }

    /** Whether the address is well formed: its host is an IPv4 address. */
    public static boolean verifyAddress(String ip) {
        // parse answers null instead of throwing for malformed text, so one null check covers both
        // a bad address and a null ip.
        HttpUrl url = ip == null ? null : HttpUrl.parse(urlFromIp(ip));
        return url != null && Patterns.IP_ADDRESS.matcher(url.host()).matches();
    }

    /** Whether the address's host answers within REACH_TIMEOUT_MS. */
    public static boolean accessAddress(String ip) {
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed address, and the catch
            // below turns that into false. For an IPv4 host, getByName does no lookup.
            return InetAddress.getByName(HttpUrl.get(urlFromIp(ip)).host()).isReachable(REACH_TIMEOUT_MS);
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Whether the phone is connected to a Wi-Fi network, where the camera can be found. */
    public static boolean validateNetwork(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo answers null when there is no network at all.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** A DHCP address (the int of DhcpInfo, lowest byte first) as "a.b.c.d". */
    public static String intToIp(int address) {
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "."
                + ((address >> 16) & 0xFF) + "." + ((address >>> 24) & 0xFF);
    }

    /** Whether the DHCP netmask is 255.255.255.0, the usual one, whose subnet a scan covers soon. */
    public static boolean isDefaultNetMask(int netmask) {
        return "255.255.255.0".equals(intToIp(netmask));
    }

    /** The SSID of the Wi-Fi network the phone is on, without quotes; "" when there is none. */
    public static String getCurrentNetworkSSID(Context context) {
        WifiManager manager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = manager.getConnectionInfo().getSSID();
        // getSSID wraps the name in double quotes, which are stripped here. The unknown-network
        // placeholder becomes "".
        return WifiManager.UNKNOWN_SSID.equals(ssid) ? "" : ssid.replace("\"", "");
    }
}
