/*
 * String codes for stereo layout: top-bottom, left-right, or mono.
 */
package net.lanlavia.playback.format.datatype;

public class StereoType {

    public static final String VERTICAL_STEREO = "tb";
    public static final String HORIZONTAL_STEREO = "lr";
    public static final String MONO = "mono";
}
