package org.gearvrf;

/** Plain stand-in for GearVRf's GVRRenderPass: its face-culling modes. */
public class GVRRenderPass {

    public enum GVRCullFaceEnum {
        Back, Front, None
    }
}
