package net.lanlavia.stubs;

import net.lanlavia.app.cameracontrol.utils.NativeConfig;
import net.lanlavia.app.utils.Constants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the library "native" behind the camera's {@link NativeConfig} (not in the repo),
 * registered for Robolectric in robolectric.properties. It skips the System.loadLibrary block;
 * every string answers a placeholder made of the native method's own name, except localhost(), the
 * base URL handed to Retrofit, which answers the camera address setting
 * ({@link Constants#CAMERA_STATIC_IP}), so that the app reaches the camera stand-in on this machine.
 */
@Implements(NativeConfig.class)
public class ShadowCameraNativeConfig {

    @Implementation
    protected static void __staticInitializer__() {
        // The native library is not loaded.
    }

    /** localhost: the camera address setting as a base URL. */
    @Implementation
    protected static String a() {
        return "http://" + Constants.CAMERA_STATIC_IP + "/";
    }

    @Implementation
    protected static String b() {
        return "b";
    }

    @Implementation
    protected static String c() {
        return "c";
    }

    @Implementation
    protected static String d() {
        return "d";
    }

    @Implementation
    protected static String e() {
        return "e";
    }

    @Implementation
    protected static String f() {
        return "f";
    }

    @Implementation
    protected static String g() {
        return "g";
    }

    @Implementation
    protected static String h() {
        return "h";
    }

    @Implementation
    protected static String i() {
        return "i";
    }

    @Implementation
    protected static String j() {
        return "j";
    }

    @Implementation
    protected static String k() {
        return "k";
    }

    @Implementation
    protected static String l() {
        return "l";
    }

    @Implementation
    protected static String m() {
        return "m";
    }
}
