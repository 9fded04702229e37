/*
 * Builds an Intent to launch a companion VR app. It first tries the requested VR package under
 * each build-type suffix, then the matching Unity package under each suffix. If neither is
 * installed, it tries the GearVR package and its experimental variant, and finally falls back to
 * the caller's original intent. A package counts as installed when PackageManager.getPackageInfo
 * does not throw NameNotFoundException. Any intent that finds a package gets
 * FLAG_ACTIVITY_NEW_TASK, while the original intent is returned as is.
 */
package net.lanlavia.sharelib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.Keep;

// This class will have 2 behaviors available, DayDream or Oculus
@Keep
public final class IntentUtil {

    private static final String UNITY_OCULUS_PACKAGE_NAME = "net.lanlavia.unity.oculus";
    private static final String UNITY_DAYDREAM_PACKAGE_NAME = "net.lanlavia.unity.daydream";

    /**
     * Both the VR and the Unity packages are launched through this same activity class name.
     */
    private static final String ACTIVITY_UNITY_NAME = "net.lanlavia.unity.LauncherActivity";

    public static final String KEY_LIVE_PLANET_VR_PACKAGE_NAME = "net.lanlavia.vr";
    private static final String KEY_LIVE_PLANET_DAYDREAM_PACKAGE_NAME = "net.lanlavia.daydream";

    private static final String GEAR_VR_PACKAGE_NAME = "net.lanlavia.gearvr";
    private static final String GEAR_VR_PACKAGE_EXPERIMENTAL_NAME = "net.lanlavia.gearvr.experimental";
    private static final String ACTIVITY_GEAR_VR_NAME = "net.lanlavia.gearvr.GearvrVideoActivity";

    // To avoid instantiating this class
    private IntentUtil() {
    }

    public static Intent getDayDreamIntent(Context context, Intent originalIntent) {
        return getAvailableIntent(context, KEY_LIVE_PLANET_DAYDREAM_PACKAGE_NAME, UNITY_DAYDREAM_PACKAGE_NAME, originalIntent);
    }

    public static Intent getIntent(Context context, Intent originalIntent) {
        return getAvailableIntent(context, KEY_LIVE_PLANET_VR_PACKAGE_NAME, UNITY_OCULUS_PACKAGE_NAME, originalIntent);
    }

    /**
     * For getIntent, this tries net.lanlavia.vr.experimental, .debug, .stage, .beta and finally
     * net.lanlavia.vr. The first one installed wins, because the loop breaks on the next pass once
     * complete is true.
     */
    private static Intent getAvailableIntent(Context context, String packagename, String unityPackage, Intent originalIntent) {
        // setupIntent sets the component only when the package is installed, so this intent stays
        // empty when nothing matches.
        Intent intent = new Intent();
        BuildType[] buildtypes = BuildType.values;
        boolean complete = false;
        String suffix;
        for (BuildType type : buildtypes) {
            if (complete) {
                break;
            }
            suffix = type.getSuffix();
            complete = setupIntent(context, packagename + suffix, ACTIVITY_UNITY_NAME, intent);
        }

        if (!complete) {
            Intent temp = new Intent();
            // The Unity search fills a separate intent, which replaces intent only when a Unity
            // package is found.
            complete = findAvailableIntent(context, unityPackage, temp);
            if (complete) {
                // The Unity package was found
                intent = temp;
            }
        }
        if (!complete) {
            // No VR package is present, then try CardBoard/GearVR
            intent = getCardboardIntent(context, originalIntent);
        } else {
            // Launch in a new task
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        return intent;
    }

    public static Intent getCardboardIntent(Context context, Intent originalIntent) {
        Intent cardboard = new Intent();
        // The flag starts as true and is cleared only when both GearVR packages are missing.
        boolean complete = true;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(GEAR_VR_PACKAGE_NAME, PackageManager.GET_ACTIVITIES);
            pm.getLaunchIntentForPackage(GEAR_VR_PACKAGE_NAME);
            cardboard.setClassName(GEAR_VR_PACKAGE_NAME, ACTIVITY_GEAR_VR_NAME);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                PackageManager pm = context.getPackageManager();
                pm.getPackageInfo(GEAR_VR_PACKAGE_EXPERIMENTAL_NAME, PackageManager.GET_ACTIVITIES);
                pm.getLaunchIntentForPackage(GEAR_VR_PACKAGE_EXPERIMENTAL_NAME);
                cardboard.setClassName(GEAR_VR_PACKAGE_EXPERIMENTAL_NAME, ACTIVITY_GEAR_VR_NAME);
            } catch (PackageManager.NameNotFoundException ex) {
                complete = false;
            }
        }
        if (complete) {
            // Launch in a new task
            cardboard.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // There is no Cardboard intent
            cardboard = originalIntent;
        }

        return cardboard;
    }

    /**
     * Uses the same suffix loop as getAvailableIntent. The component is written into the intent
     * the caller passes in, and the method returns whether any suffix matched.
     */
    private static boolean findAvailableIntent(Context context, String packagename, Intent intent) {
        boolean complete = false;
        BuildType[] buildtypes = BuildType.values;
        String suffix;
        for (BuildType type : buildtypes) {
            if (complete) {
                break;
            }
            suffix = type.getSuffix();
            complete = setupIntent(context, packagename + suffix, ACTIVITY_UNITY_NAME, intent);
        }

        return complete;
    }

    /**
     * Only the exact package name is checked, with no build suffix. So a build with a suffix such
     * as .beta reports false.
     */
    public static boolean isLanlaViaVrInstalled(Context context) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(KEY_LIVE_PLANET_VR_PACKAGE_NAME, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    public static boolean isLanlaViaDayDreamInstalled(Context context) {
        boolean installed = false;
        try {
            context.getPackageManager().getPackageInfo(KEY_LIVE_PLANET_DAYDREAM_PACKAGE_NAME, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    /**
     * Only the package is checked. The activity name is put on the intent as given, without
     * checking that the activity exists.
     */
    private static boolean setupIntent(Context context, String packagename, String activityName, Intent intent) {
        boolean installed = true;
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            pm.getLaunchIntentForPackage(packagename);
            intent.setClassName(packagename, activityName);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

}
