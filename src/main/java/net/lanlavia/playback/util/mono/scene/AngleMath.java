package net.lanlavia.playback.util.mono.scene;

/**
 * Angle helpers for the mono scene.
 */
public final class AngleMath {

    private AngleMath() {
    }

    /** The same angle in degrees within [0, 360), e.g. -90 gives 270 and 720 gives 0. */
    public static float normalize(float degrees) {
        // Java's % keeps the dividend's sign, so -90 % 360 is -90 and needs the 360 added.
        float angle = degrees % 360f;
        if (angle < 0) {
            angle += 360f;
        }
        // A tiny negative angle rounds up to 360 when 360 is added.
        return angle >= 360f ? 0f : angle;
    }
}
