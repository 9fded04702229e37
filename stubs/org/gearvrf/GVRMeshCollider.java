package org.gearvrf;

/** Plain stand-in for GearVRf's GVRMeshCollider: picks by the bounds of its object's mesh. */
public class GVRMeshCollider extends GVRCollider {

    /**
     * useMeshBounds is ignored here, so picking always uses the mesh bounds; GearVRf tests the
     * mesh's triangles when it is false.
     */
    public GVRMeshCollider(GVRContext context, boolean useMeshBounds) {
    }
}
