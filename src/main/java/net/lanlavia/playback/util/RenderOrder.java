package net.lanlavia.playback.util;

//This is a simple class for controlling the timing of a sequence of events.
//It is currently possible to change the entire sequence of events timing with this single class.
public class RenderOrder {
    /**
     * These are mutable statics shared by every reader, and the durations are in milliseconds.
     * Changing one affects all sequences at once.
     */
    public static int animationDurationMs = 1000;
    public static int showDelayMs = 2000;
    public static int fadeDelayMs = 1000;
    public static int hideDelayMs = 1500;
    public static int rotateDurationMs = 1000;
    public static int tapDurationMs = 1000;
    public static int thumbSize = 800;
    public static int thumbHeight = 800;

    public static int mediaId = 111100000;

    /**
     * Rendering orders of the gallery's parts: the higher draws later, over the panorama (0) and
     * under a photo's label background (3) and title (4).
     */
    public static final int BASE = 1;
    public static final int SCROLLBAR = 2;
    public static final int HEADER = 2;
    public static final int PHOTO = 2;
}
