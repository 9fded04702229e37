/*
 * Turns a stream of device roll readings into coarse orientation events. Each reading is shifted
 * by 180 degrees and wrapped into [0, 360). Only when it differs from the last accepted angle by
 * more than 60 degrees is it classified into one of four orientations and passed to the optional
 * callback. The last accepted angle, starting at 0, is the only state kept between calls.
 */
package net.lanlavia.app.utils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class OrientationHelper {
    private final OrientationCallback callback;
    private long oldOrientationDeg;
    public static final Companion Companion = new Companion(null);
    private static final int THRESHOLD_TILTED_ANGLE = 60;

    public static interface OrientationCallback {
        public void onOrientationChanged(Orientation newOrientation);
    }

    public enum Orientation {
        UNKNOWN(0), PORTRAIT_UPSIDE_DOWN(180), LANDSCAPE_RIGHT(90), PORTRAIT(0), LANDSCAPE_LEFT(-90);

        private final int degree;

        private Orientation(int degree) {
            this.degree = degree;
        }

        public final int getDegree() {
            return this.degree;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker g) {
            this();
        }
    }

    public final void onDeviceRollUpdate(float degree) {
        long newDegree = 180 + (long) degree;

        // normalize into the range [0, 360)
        while (newDegree >= 360) { // 360 is a full circle
            newDegree -= 360;
        }
        while (newDegree < 0) {
            newDegree += 360;
        }

        // Plain absolute difference with no wrap-around, so angles 350 and 10 count as 340 apart
        // and trigger a new reading. Example: previous 0, roll -100 gives 80, deviation 80 > 60.
        long deviationHelper = Math.abs(newDegree - oldOrientationDeg);
        if (deviationHelper > THRESHOLD_TILTED_ANGLE) { // only trigger new orientation change when deviation is big enough
            Orientation newOrientation = Orientation.UNKNOWN;

            // Stored before classification, so an angle such as 225, which matches no branch and
            // stays UNKNOWN, still becomes the new reference even though no callback fires.
            oldOrientationDeg = newDegree;
            // Angles in [0, 45] or (315, 360) are portrait. Example: roll 0 maps to 180, which
            // lands in the upside-down band.
            if (newDegree > 45 && newDegree <= 315) {
                if (46 <= newDegree && newDegree <= 135) {
                    newOrientation = Orientation.LANDSCAPE_LEFT;
                } else if (136 <= newDegree && newDegree <= 224) {
                    newOrientation = Orientation.PORTRAIT_UPSIDE_DOWN;
                } else if (226 <= newDegree && newDegree <= 315) {
                    newOrientation = Orientation.LANDSCAPE_RIGHT;
                }
            } else {
                newOrientation = Orientation.PORTRAIT;
            }

            if (newOrientation != Orientation.UNKNOWN && callback != null) {
                callback.onOrientationChanged(newOrientation);
            }
        }
    }

    public OrientationHelper() {
        this(null, 1, null);
    }

    /**
     * When bit 1 of mask is set, the given callback is replaced by null; the no-argument
     * constructor passes mask 1, so it never notifies anyone.
     */
    public OrientationHelper(OrientationCallback orientationCallback, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? (OrientationCallback) null : orientationCallback);
    }

    public OrientationHelper(OrientationCallback orientationCallback) {
        callback = orientationCallback;
    }
}
