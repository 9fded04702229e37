/*
 * Mutable position record for one photo's grid place, with its index and visibility flag.
 */
package net.lanlavia.playback.gallery;

public class Slot
{
    protected float posX;
    protected float posY;
    protected float posZ;
    protected float homeX;
    protected float homeY;
    protected float homeZ;
    protected int index = -1;
    protected int photoCount = 0;
    protected boolean visible = false;
}
