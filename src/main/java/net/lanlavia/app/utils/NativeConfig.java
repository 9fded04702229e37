/*
 * Supplies the app's configuration strings from a native library named "native". The library is
 * loaded when the class is first initialized, so if it is missing, the first use of any member
 * fails with an UnsatisfiedLinkError. Nearly every public accessor returns the String from one
 * private native method and adds no logic of its own; encrypt and decrypt forward one argument,
 * and checkRepack forwards an Activity and returns nothing. A second family of accessors asks the
 * native method a for a part chosen by a pair of float bounds, and EndpointJoiner concatenates
 * such parts in the order join is called. The only state on the Java side is the text held in each
 * EndpointJoiner.
 */
package net.lanlavia.app.utils;

import android.app.Activity;

public class NativeConfig {

    static { System.loadLibrary("native"); }

    /**
     * Each declaration is matched to a function in the native library by name and signature.
     * Renaming one, moving it to another class or package, or changing its parameters breaks that
     * match, and the call then fails with a linkage error instead of returning a value. In this
     * list only w2, a2 and b2 take arguments, and only w2 returns nothing.
     */
    private native static String b();
    private native static String d();
    private native static String l();
    private native static String q();
    private native static String a3();
    private native static String r();
    private native static String s();
    private native static String w();
    private native static String u();
    private native static String v();
    private native static String z();
    private native static String y3();
    private native static String y();
    private native static String z3();
    private native static String b1();
    private native static String d1();
    private native static String y1();
    private native static String z1();
    private native static String d2();
    private native static String e();
    private native static String e2();
    private native static void w2(android.app.Activity activity);
    private native static String c1();
    private native static String x1();
    private native static String t();
    private native static String x();
    private native static String a5();
    private native static String a4();
    private native static String k();
    private native static String v3();
    private native static String o();
    private native static String f();
    private native static String c2();
    private native static String b3();
    private native static String c3();
    private native static String d3();
    private native static String f3();
    private native static String j3();
    private native static String h3();
    private native static String g3();
    private native static String i3();
    private native static String k3();
    private native static String e3();
    private native static String w3();
    private native static String o3();
    private native static String l3();
    private native static String m3();
    private native static String n3();
    private native static String x3();
    private native static String p3();
    private native static String q3();
    private native static String r3();
    private native static String s3();
    private native static String t3();
    private native static String u3();
    private native static String i();
    private native static String g();
    private native static String j();
    private native static String v2();
    private native static String m();
    private native static String p();
    private native static String n();
    private native static String j2();
    private native static String h2();
    private native static String f1();
    private native static String j1();
    private native static String h1();
    private native static String i1();
    private native static String g1();
    private native static String o1();
    private native static String s1();
    private native static String k2();
    private native static String n2();
    private native static String g2();
    private native static String l2();
    private native static String h();
    private native static String p1();
    private native static String l1();
    private native static String q1();
    private native static String t1();
    private native static String m1();
    private native static String u1();
    private native static String r1();
    private native static String f2();
    private native static String n1();
    private native static String o2();
    private native static String m2();
    private native static String u2();
    private native static String i2();
    private native static String t2();
    private native static String k1();
    private native static String s2();
    private native static String e1();
    private native static String a2(java.lang.String value);
    private native static String b2(java.lang.String value);
    private native static String a1();
    private native static String p2();
    private native static String q2();
    private native static String r2();


    /**
     * From here on each wrapper returns its native method's result unchanged, and nothing is
     * cached on the Java side, so every call goes into native code again. The pairing of wrapper
     * and native method follows no alphabetical pattern (realmName calls a3, realmPaidTo calls a1,
     * data calls e), so read the body before reusing or swapping a call.
     */
    public static String email() {
        return b();
    }

    public static String displayName() {
        return d();
    }

    public static String authorization() {
        return l();
    }

    public static String realmId() {
        return q();
    }

    public static String realmName() {
        return a3();
    }

    public static String realmDescription() {
        return r();
    }

    public static String realmCompany() {
        return s();
    }

    public static String realmPrice() {
        return w();
    }

    public static String realmStartDate() {
        return u();
    }

    public static String realmFinishDate() {
        return v();
    }

    public static String realmAvailable() {
        return z();
    }

    public static String realmAccessDuration() {
        return y();
    }

    public static String realmPaidTo() {
        return a1();
    }

    public static String realmStreams() {
        return b1();
    }

    public static String realmStreamData() {
        return d1();
    }

    public static String packSmall() {
        return y1();
    }

    public static String packMedium() {
        return z1();
    }

    public static String packBig() {
        return d2();
    }

    public static String data() {
        return e();
    }

    public static String responseCode() {
        return e2();
    }

    /**
     * This is the only wrapper that takes an Activity and returns nothing. The whole effect of the
     * call lies in native code, and the caller gets no value back to check.
     */
    public static void checkRepack(android.app.Activity activity) {
        w2(activity);
    }

    public static String realmEventData() {
        return c1();
    }

    public static String eventData() {
        return x1();
    }

    public static String realmThumbnail() {
        return t();
    }

    public static String realmPriceModel() {
        return x();
    }

    public static String realmIsMyEventFlag() {
        return a5();
    }

    public static String realmIsFeatured() {
        return a4();
    }

    public static String demoViewporting() {
        return k();
    }

    public static String eventSignupClick() {
        return v3();
    }

    public static String realmDbInstance() {
        return o();
    }

    public static String signature() {
        return f();
    }

    public static String password() {
        return c2();
    }

    public static String analyticsSplash() {
        return b3();
    }

    public static String analyticsSignIn() {
        return c3();
    }

    public static String analyticsSignUp() {
        return d3();
    }

    public static String analyticsDiscoverAll() {
        return f3();
    }

    public static String analyticsDiscoverPaid() {
        return j3();
    }

    public static String analyticsDiscoverFree() {
        return h3();
    }

    public static String analyticsEventDetails() {
        return g3();
    }

    public static String analyticsFavorites() {
        return i3();
    }

    public static String eventLoginOpen() {
        return k3();
    }

    public static String analyticsRestorePass() {
        return e3();
    }

    public static String eventRestoreOpen() {
        return w3();
    }

    public static String eventSignupOpen() {
        return o3();
    }

    public static String eventLoginInput() {
        return l3();
    }

    public static String eventLoginPassInput() {
        return m3();
    }

    public static String eventLoginClick() {
        return n3();
    }

    public static String eventRestoreClick() {
        return x3();
    }

    public static String eventSignupNameInput1() {
        return p3();
    }

    public static String eventSignupNameInput2() {
        return q3();
    }

    public static String eventSignupEmailInput() {
        return r3();
    }

    public static String eventSignupPassInput() {
        return s3();
    }

    public static String eventSignupTermsRead() {
        return t3();
    }

    public static String eventSignupTermsApprove() {
        return u3();
    }

    public static String gearVr() {
        return i();
    }

    public static String googleDaydream() {
        return g();
    }

    public static String token() {
        return j();
    }

    public static String unknown() {
        return v2();
    }

    public static String tokenFormat() {
        return m();
    }

    public static String favorite() {
        return p();
    }

    public static String tokenValue() {
        return n();
    }

    public static String buyIntent() {
        return j2();
    }

    public static String inAppPurchaseData() {
        return h2();
    }

    public static String purchaseOrderId() {
        return f1();
    }

    public static String purchasePackageName() {
        return j1();
    }

    public static String purchaseProductId() {
        return h1();
    }

    public static String purchaseTime() {
        return i1();
    }

    public static String purchaseState() {
        return g1();
    }

    public static String skuProductId() {
        return o1();
    }

    public static String skuPriceCurrCode() {
        return s1();
    }

    public static String inAppPurchaseDataList() {
        return k2();
    }

    public static String itemIdList() {
        return n2();
    }

    public static String inAppPurchaseItemList() {
        return g2();
    }

    public static String inAppDataSignatureList() {
        return l2();
    }

    public static String balance() {
        return h();
    }

    public static String skuType() {
        return p1();
    }

    public static String purchaseTokenName() {
        return l1();
    }

    public static String skuPrice() {
        return q1();
    }

    public static String skuTitle() {
        return t1();
    }

    public static String purchaseTokenValue() {
        return m1();
    }

    public static String skuDescription() {
        return u1();
    }

    public static String skuPriceAmount() {
        return r1();
    }

    public static String detailsList() {
        return f2();
    }

    public static String purchaseAutoRenew() {
        return n1();
    }

    public static String itemTypeList() {
        return o2();
    }

    public static String itemInapp() {
        return p2();
    }

    public static String itemSubs() {
        return q2();
    }

    public static String inAppContinuationToken() {
        return m2();
    }

    /**
     * success2 and success read different native methods (u2 and t2), so one cannot stand in for
     * the other.
     */
    public static String success2() {
        return u2();
    }

    public static String inAppDataSignature() {
        return i2();
    }

    public static String success() {
        return t2();
    }

    public static String purchaseDevPayload() {
        return k1();
    }

    public static String vending() {
        return s2();
    }

    public static String billServiceBind() {
        return r2();
    }

    public static String purchaseEventAction() {
        return e1();
    }

    /**
     * Forwards the argument to a2 with no check on the Java side, so native code decides how null
     * or empty input is handled. decrypt below follows the same pattern with b2.
     */
    public static String encrypt(java.lang.String value) {
        return a2(value);
    }

    public static String decrypt(java.lang.String value) {
        return b2(value);
    }

    // Builds an endpoint by appending parts in call order.
    public static class EndpointJoiner {
        /**
         * Starts as an empty string and is public, so callers read the finished value straight
         * from this field. Assigning to it from outside replaces everything built so far.
         */
        public String joined = "";

        /**
         * Appends with plain string concatenation and no separator, and returns the same instance
         * so calls can chain. For example, join(api()).join(versionV1()) leaves joined equal to
         * the first string followed directly by the second. A null argument is appended as the
         * four letters "null", as Java string concatenation does.
         */
        public EndpointJoiner join(String str) {
            joined = joined + str;
            return this;
        }


    }

    /**
     * Package-private, unlike the other accessors, so only classes in net.lanlavia.app.utils can
     * call it and intentGearPackage. Both wrap native methods declared just below.
     */
    static String intentGearActivity() {
        return w1();
    }

    static String intentGearPackage() {
        return v1();
    }

    private native static String w1();
    private native static String v1();

    /**
     * Each endpoint accessor passes a pair of float literals to the native method a. In every call
     * here the first value is lower than the second, and both lie between 0 and 1. The F suffix
     * makes them floats, so the native side receives the nearest float value, not the exact
     * decimal written.
     */
    public static String api() {
        return a(0.166F, 0.185F);
    }

    public static String live() {
        return a(0.79621F, 0.8152F);
    }

    public static String pass() {
        return a(0.2228F, 0.27F);
    }

    public static String events() {
        return a(0.323F, 0.356F);
    }

    public static String dev() {
        return a(0.82F, 0.8342F);
    }

    /**
     * cloudv2 and cloud share the start bound 0.7536F, but cloud ends earlier at 0.778F, so the
     * two calls differ only in their end bound.
     */
    public static String cloudv2() {
        return a(0.7536F, 0.7915F);
    }

    public static String android() {
        return a(0.541F, 0.5782F);
    }

    public static String buy() {
        return a(0.38F, 0.399F);
    }

    public static String user() {
        return a(0.3F, 0.323F);
    }

    public static String purchase() {
        return a(0.4598F, 0.508F);
    }

    public static String net() {
        return a(0.8673F, 0.882F);
    }

    public static String release() {
        return a(0.95735F, 0.991F);
    }

    public static String auth() {
        return a(0.2F, 0.2228F);
    }

    /**
     * Several pairs meet end to end. api ends at 0.185F where versionV1 starts, versionV1 ends at
     * 0.2F where auth starts, and the chain continues through pass, reset, user and events. A
     * second chain runs through buy, transaction, purchase, verify, android and users.
     */
    public static String versionV1() {
        return a(0.185F, 0.2F);
    }

    public static String reset() {
        return a(0.27F, 0.3F);
    }

    public static String planet() {
        return a(0.08531F, 0.114F);
    }

    public static String transaction() {
        return a(0.399F, 0.4598F);
    }

    public static String verify() {
        return a(0.508F, 0.541F);
    }

    public static String cloud() {
        return a(0.7536F, 0.778F);
    }

    public static String stage() {
        return a(0.839F, 0.863F);
    }

    public static String versionV2() {
        return a(0.057F, 0.072F);
    }

    public static String users() {
        return a(0.5782F, 0.60664F);
    }

    // Endpoint parts are resolved in native code from a pair of range bounds.
    private native static String a(float start, float end);

}
