package org.gearvrf;

import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plain stand-in for GearVRf's GVRPicker: casts a ray through the scene graph and returns the
 * selectable objects with an enabled collider whose mesh bounds it hits, nearest first. Objects
 * scaled to nothing (hidden) are not hit.
 */
public class GVRPicker {

    public static final class GVRPickedObject {
        private final GVRSceneObject hitObject;
        private final float distance;

        GVRPickedObject(GVRSceneObject hitObject, float distance) {
            this.hitObject = hitObject;
            this.distance = distance;
        }

        public GVRSceneObject getHitObject() {
            return hitObject;
        }
    }

    private GVRPicker() {
    }

    public static GVRPickedObject[] pickObjects(GVRScene scene, float ox, float oy, float oz,
            float dx, float dy, float dz) {
        List<GVRPickedObject> hits = new ArrayList<>();
        for (GVRSceneObject sceneObject : scene.getSceneObjects()) {
            pick(sceneObject, new float[]{ox, oy, oz, 1}, new float[]{dx, dy, dz, 0}, hits);
        }
        Collections.sort(hits, (a, b) -> Float.compare(a.distance, b.distance));
        return hits.toArray(new GVRPickedObject[0]);
    }

    private static void pick(GVRSceneObject object, float[] origin, float[] direction, List<GVRPickedObject> hits) {
        for (GVRSceneObject child : object.getChildren()) {
            pick(child, origin, direction, hits);
        }
        GVRCollider collider = object.getCollider();
        if (!object.selectable || collider == null || !collider.isEnabled()
                || object.getRenderData() == null || object.getRenderData().getMesh() == null) {
            return;
        }
        float[] inverse = new float[16];
        if (!Matrix.invertM(inverse, 0, object.getWorldModelMatrix(), 0)) {
            return;
        }
        float[] o = new float[4];
        float[] d = new float[4];
        Matrix.multiplyMV(o, 0, inverse, 0, origin, 0);
        Matrix.multiplyMV(d, 0, inverse, 0, direction, 0);
        // The test below uses the mesh's local bounding box for every collider, so a
        // GVRMeshCollider made with useMeshBounds false still picks by its box here, while GearVRf
        // would test that mesh's triangles.
        float[] v = object.getRenderData().getMesh().getVertices();
        if (v.length < 3) {
            return;
        }
        float near = 0;
        float far = Float.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            float min = Float.MAX_VALUE;
            float max = -Float.MAX_VALUE;
            for (int i = axis; i < v.length; i += 3) {
                min = Math.min(min, v[i]);
                max = Math.max(max, v[i]);
            }
            if (Math.abs(d[axis]) < 1e-9f) {
                if (o[axis] < min || o[axis] > max) {
                    return;
                }
            } else {
                float t1 = (min - o[axis]) / d[axis];
                float t2 = (max - o[axis]) / d[axis];
                near = Math.max(near, Math.min(t1, t2));
                far = Math.min(far, Math.max(t1, t2));
                if (near > far) {
                    return;
                }
            }
        }
        hits.add(new GVRPickedObject(object, near));
    }
}
