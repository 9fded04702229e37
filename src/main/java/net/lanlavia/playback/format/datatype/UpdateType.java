/*
 * Integer codes that tell viewport updates apart from rotation updates.
 */
package net.lanlavia.playback.format.datatype;

public class UpdateType {

    public static final int UPDATE_VIEWPORT = 0;
    public static final int UPDATE_ROTATION = 1;
}
