package org.gearvrf;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for GearVRf's GVRScene: the top-level scene objects and the main camera rig.
 */
public class GVRScene {

    private final GVRContext context;
    private final List<GVRSceneObject> sceneObjects = new ArrayList<>();
    private final GVRCameraRig mainCameraRig;

    public GVRScene(GVRContext context) {
        this.context = context;
        mainCameraRig = new GVRCameraRig(context);
    }

    public GVRContext getGVRContext() {
        return context;
    }

    public void addSceneObject(GVRSceneObject sceneObject) {
        sceneObjects.add(sceneObject);
    }

    public void removeAllSceneObjects() {
        sceneObjects.clear();
    }

    public List<GVRSceneObject> getSceneObjects() {
        return sceneObjects;
    }

    public GVRCameraRig getMainCameraRig() {
        return mainCameraRig;
    }

    /** The first scene object of that name, searching the scene's objects and their children. */
    public GVRSceneObject getSceneObjectByName(String name) {
        for (GVRSceneObject sceneObject : sceneObjects) {
            GVRSceneObject found = sceneObject.findByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
