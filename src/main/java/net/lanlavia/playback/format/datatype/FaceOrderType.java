/*
 * Names the two cubemap face-order values, regular and planar, as string constants.
 */
package net.lanlavia.playback.format.datatype;

public class FaceOrderType {

    public static final String REGULAR = "regular";
    public static final String PLANAR = "planar";
}
