package net.lanlavia.stubs;

import android.app.Activity;

import net.lanlavia.app.utils.NativeConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the app's library "native" (not in the repo), registered for Robolectric in
 * robolectric.properties. It skips the System.loadLibrary block and implements each native method
 * of {@link NativeConfig} without its hidden values: every string answers a placeholder made of the
 * method's own native name (and its arguments), encrypt and decrypt hand their value back
 * unchanged, and the repack check refuses, since nothing here can verify this build.
 */
@Implements(NativeConfig.class)
public class ShadowNativeConfig {

    /**
     * Robolectric calls this instead of the whole static initializer of NativeConfig, so any
     * static field that block would assign (other than compile-time constants) keeps its Java
     * default.
     */
    @Implementation
    protected static void __staticInitializer__() {
        // The native library is not loaded.
    }

    /** checkRepack: this build cannot be verified, so the activity is refused (finished). */
    @Implementation
    protected static void w2(Activity activity) {
        activity.finish();
    }

    /** encrypt: no cipher, the value comes back unchanged. */
    @Implementation
    protected static String a2(String value) {
        return value;
    }

    /** decrypt: no decoder, the value comes back unchanged. */
    @Implementation
    protected static String b2(String value) {
        return value;
    }

    /** Endpoint parts: the name and the range bounds, e.g. "a0.185-0.2". */
    @Implementation
    protected static String a(float start, float end) {
        return "a" + start + "-" + end;
    }

    @Implementation
    protected static String b() {
        return "b";
    }

    @Implementation
    protected static String d() {
        return "d";
    }

    @Implementation
    protected static String l() {
        return "l";
    }

    @Implementation
    protected static String q() {
        return "q";
    }

    @Implementation
    protected static String a3() {
        return "a3";
    }

    @Implementation
    protected static String r() {
        return "r";
    }

    @Implementation
    protected static String s() {
        return "s";
    }

    @Implementation
    protected static String w() {
        return "w";
    }

    @Implementation
    protected static String u() {
        return "u";
    }

    @Implementation
    protected static String v() {
        return "v";
    }

    @Implementation
    protected static String z() {
        return "z";
    }

    @Implementation
    protected static String y3() {
        return "y3";
    }

    @Implementation
    protected static String y() {
        return "y";
    }

    @Implementation
    protected static String z3() {
        return "z3";
    }

    @Implementation
    protected static String b1() {
        return "b1";
    }

    @Implementation
    protected static String d1() {
        return "d1";
    }

    @Implementation
    protected static String y1() {
        return "y1";
    }

    @Implementation
    protected static String z1() {
        return "z1";
    }

    @Implementation
    protected static String d2() {
        return "d2";
    }

    @Implementation
    protected static String e() {
        return "e";
    }

    @Implementation
    protected static String e2() {
        return "e2";
    }

    @Implementation
    protected static String c1() {
        return "c1";
    }

    @Implementation
    protected static String x1() {
        return "x1";
    }

    @Implementation
    protected static String t() {
        return "t";
    }

    @Implementation
    protected static String x() {
        return "x";
    }

    @Implementation
    protected static String a5() {
        return "a5";
    }

    @Implementation
    protected static String a4() {
        return "a4";
    }

    @Implementation
    protected static String k() {
        return "k";
    }

    @Implementation
    protected static String v3() {
        return "v3";
    }

    @Implementation
    protected static String o() {
        return "o";
    }

    @Implementation
    protected static String f() {
        return "f";
    }

    @Implementation
    protected static String c2() {
        return "c2";
    }

    @Implementation
    protected static String b3() {
        return "b3";
    }

    @Implementation
    protected static String c3() {
        return "c3";
    }

    @Implementation
    protected static String d3() {
        return "d3";
    }

    @Implementation
    protected static String f3() {
        return "f3";
    }

    @Implementation
    protected static String j3() {
        return "j3";
    }

    @Implementation
    protected static String h3() {
        return "h3";
    }

    @Implementation
    protected static String g3() {
        return "g3";
    }

    @Implementation
    protected static String i3() {
        return "i3";
    }

    @Implementation
    protected static String k3() {
        return "k3";
    }

    @Implementation
    protected static String e3() {
        return "e3";
    }

    @Implementation
    protected static String w3() {
        return "w3";
    }

    @Implementation
    protected static String o3() {
        return "o3";
    }

    @Implementation
    protected static String l3() {
        return "l3";
    }

    @Implementation
    protected static String m3() {
        return "m3";
    }

    @Implementation
    protected static String n3() {
        return "n3";
    }

    @Implementation
    protected static String x3() {
        return "x3";
    }

    @Implementation
    protected static String p3() {
        return "p3";
    }

    @Implementation
    protected static String q3() {
        return "q3";
    }

    @Implementation
    protected static String r3() {
        return "r3";
    }

    @Implementation
    protected static String s3() {
        return "s3";
    }

    @Implementation
    protected static String t3() {
        return "t3";
    }

    @Implementation
    protected static String u3() {
        return "u3";
    }

    @Implementation
    protected static String i() {
        return "i";
    }

    @Implementation
    protected static String g() {
        return "g";
    }

    @Implementation
    protected static String j() {
        return "j";
    }

    @Implementation
    protected static String v2() {
        return "v2";
    }

    @Implementation
    protected static String m() {
        return "m";
    }

    @Implementation
    protected static String p() {
        return "p";
    }

    @Implementation
    protected static String n() {
        return "n";
    }

    @Implementation
    protected static String j2() {
        return "j2";
    }

    @Implementation
    protected static String h2() {
        return "h2";
    }

    @Implementation
    protected static String f1() {
        return "f1";
    }

    @Implementation
    protected static String j1() {
        return "j1";
    }

    @Implementation
    protected static String h1() {
        return "h1";
    }

    @Implementation
    protected static String i1() {
        return "i1";
    }

    @Implementation
    protected static String g1() {
        return "g1";
    }

    @Implementation
    protected static String o1() {
        return "o1";
    }

    @Implementation
    protected static String s1() {
        return "s1";
    }

    @Implementation
    protected static String k2() {
        return "k2";
    }

    @Implementation
    protected static String n2() {
        return "n2";
    }

    @Implementation
    protected static String g2() {
        return "g2";
    }

    @Implementation
    protected static String l2() {
        return "l2";
    }

    @Implementation
    protected static String h() {
        return "h";
    }

    @Implementation
    protected static String p1() {
        return "p1";
    }

    @Implementation
    protected static String l1() {
        return "l1";
    }

    @Implementation
    protected static String q1() {
        return "q1";
    }

    @Implementation
    protected static String t1() {
        return "t1";
    }

    @Implementation
    protected static String m1() {
        return "m1";
    }

    @Implementation
    protected static String u1() {
        return "u1";
    }

    @Implementation
    protected static String r1() {
        return "r1";
    }

    @Implementation
    protected static String f2() {
        return "f2";
    }

    @Implementation
    protected static String n1() {
        return "n1";
    }

    @Implementation
    protected static String o2() {
        return "o2";
    }

    @Implementation
    protected static String m2() {
        return "m2";
    }

    @Implementation
    protected static String u2() {
        return "u2";
    }

    @Implementation
    protected static String i2() {
        return "i2";
    }

    @Implementation
    protected static String t2() {
        return "t2";
    }

    @Implementation
    protected static String k1() {
        return "k1";
    }

    @Implementation
    protected static String s2() {
        return "s2";
    }

    @Implementation
    protected static String e1() {
        return "e1";
    }

    @Implementation
    protected static String a1() {
        return "a1";
    }

    @Implementation
    protected static String p2() {
        return "p2";
    }

    @Implementation
    protected static String q2() {
        return "q2";
    }

    @Implementation
    protected static String r2() {
        return "r2";
    }

    @Implementation
    protected static String w1() {
        return "w1";
    }

    @Implementation
    protected static String v1() {
        return "v1";
    }
}
