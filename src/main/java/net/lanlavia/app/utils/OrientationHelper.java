package net.lanlavia.app.utils;

import b.f.b.g;
import b.m;

@m(a = {1, 1, 13}, b = "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0004\u0018\0 \u000b2\u00020\u0001:\u0003\u000b\f\rB\u0011\u0012\n\b\u0002\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nR\u0010\u0010\u0002\u001a\u0004\u0018\u00010\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u000e", c = {"Lnet/lanlavia/app/utils/OrientationHelper;", "", "callback", "Lnet/lanlavia/app/utils/OrientationHelper$OrientationCallback;", "(Lnet/lanlavia/app/utils/OrientationHelper$OrientationCallback;)V", "oldOrientationDeg", "", "onDeviceRollUpdate", "", "degree", "", "Companion", "Orientation", "OrientationCallback", "vistacam-cloud_daydreamRelease"})
public final class OrientationHelper {
    private final OrientationCallback callback;
    private long oldOrientationDeg;
    public static final Companion Companion = new Companion(null);
    private static final int THRESHOLD_TILTED_ANGLE = 60;

    @m(a = {1, 1, 13}, b = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", c = {"Lnet/lanlavia/app/utils/OrientationHelper$OrientationCallback;", "", "onOrientationChanged", "", "newOrientation", "Lnet/lanlavia/app/utils/OrientationHelper$Orientation;", "vistacam-cloud_daydreamRelease"})
    public static interface OrientationCallback {
        public void onOrientationChanged(Orientation newOrientation);
    }

    @m(a = {1, 1, 13}, b = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\0\n\u0002\u0010\b\n\u0002\b\t\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u000f\b\u0002\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004R\u0011\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006j\u0002\b\u0007j\u0002\b\bj\u0002\b\tj\u0002\b\nj\u0002\b\u000b\u00a8\u0006\f", c = {"Lnet/lanlavia/app/utils/OrientationHelper$Orientation;", "", "degree", "", "(Ljava/lang/String;II)V", "getDegree", "()I", "UNKNOWN", "PORTRAIT_UPSIDE_DOWN", "LANDSCAPE_RIGHT", "PORTRAIT", "LANDSCAPE_LEFT", "vistacam-cloud_daydreamRelease"})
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

    @m(a = {1, 1, 13}, b = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", c = {"Lnet/lanlavia/app/utils/OrientationHelper$Companion;", "", "()V", "THRESHOLD_TILTED_ANGLE", "", "vistacam-cloud_daydreamRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(g g) {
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

        long deviationHelper = Math.abs(newDegree - oldOrientationDeg);
        if (deviationHelper > THRESHOLD_TILTED_ANGLE) { // only trigger new orientation change when deviation is big enough
            Orientation newOrientation = Orientation.UNKNOWN;

            oldOrientationDeg = newDegree;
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

    public OrientationHelper(OrientationCallback orientationCallback, int mask, g marker) {
        this((mask & 1) != 0 ? (OrientationCallback) null : orientationCallback);
    }

    public OrientationHelper(OrientationCallback orientationCallback) {
        callback = orientationCallback;
    }
}
