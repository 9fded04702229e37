package org.gearvrf;

import java.io.IOException;
import java.io.InputStream;

/**
 * Plain stand-in for GearVRf's GVRAssetLoader: it opens the image resource (so a missing one
 * fails as it would on a device) and gives a texture that names it; nothing is uploaded to a GPU.
 */
public class GVRAssetLoader {

    private final GVRContext context;

    GVRAssetLoader(GVRContext context) {
        this.context = context;
    }

    public GVRTexture loadTexture(GVRAndroidResource resource) {
        try (InputStream in = context.getContext().getResources().openRawResource(resource.resourceId)) {
            return new GVRTexture(resource.resourceId);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
