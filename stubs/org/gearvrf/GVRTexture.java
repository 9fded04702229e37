package org.gearvrf;

/** Plain stand-in for GearVRf's GVRTexture: names the image resource it was loaded from. */
public class GVRTexture {

    private final int resourceId;

    GVRTexture(int resourceId) {
        this.resourceId = resourceId;
    }
}
