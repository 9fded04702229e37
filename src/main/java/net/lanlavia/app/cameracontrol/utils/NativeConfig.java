/*
 * Exposes configuration strings held in a native library that is loaded when the class
 * initializes; each public accessor forwards to one private native method, and nothing is cached
 * or defaulted on the Java side.
 */
package net.lanlavia.app.cameracontrol.utils;

/**
 * Config strings provided by the native library.
 */
public class NativeConfig {
    static {
        // Runs once, before any native method can be called; if the library cannot be loaded,
        // class initialization fails and none of the accessors can be used.
        System.loadLibrary("native");
    }

    public static String appUrl() {
        return i();
    }
    public static String comma() {
        return h();
    }

    public static String dot() {
        return d();
    }

    public static String discover() {
	    return f();
    }
    public static String live() { return c(); }

	public static String liveExt() {
		return e();
	}

	public static String localhost() {
		return a();
	}

    public static String portLive() {
        return b();
    }

    public static String playbackActivity() {
        return m();
    }

    public static String playbackPackage() {
        return l();
    }

	public static String serviceName() {
		return g();
	}
    public static String serviceType() {
        return k();
    }

    public static String slash() {
        return j();
    }

    /**
     * Bound through JNI to functions in the loaded library, so each value exists only in native
     * code.
     */
    private static native String i();
    private static native String h();
    private static native String d();
    private static native String f();
	private static native String c();
	private static native String e();
	private static native String a();
    private static native String m();
    private static native String b();
    private static native String l();
	private static native String g();
    private static native String k();
    private static native String j();
}
