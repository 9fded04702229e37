package org.gearvrf;

/** Plain stand-in for GearVRf's GVRAndroidResource: an app resource, by its id. */
public class GVRAndroidResource {

    final GVRContext context;
    final int resourceId;

    public GVRAndroidResource(GVRContext context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }
}
