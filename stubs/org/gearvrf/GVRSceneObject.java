package org.gearvrf;

import android.opengl.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the customised GearVRf engine's GVRSceneObject: a node of the scene graph
 * with a name, a transform, render data (mesh and material), a collider and children. The
 * customised engine adds the selectable flag, which the picker honours.
 */
public class GVRSceneObject {

    public boolean selectable = true;
    private final GVRContext context;
    private final GVRTransform transform = new GVRTransform();
    private final List<GVRSceneObject> children = new ArrayList<>();
    private GVRSceneObject parent;
    private GVRRenderData renderData;
    private GVRCollider collider;
    private String name = "";

    /**
     * The context is only stored and no native scene object is created, unlike GearVRf.
     */
    public GVRSceneObject(GVRContext context) {
        this.context = context;
    }

    /** A textured quad of the given size. */
    public GVRSceneObject(GVRContext context, float width, float height, GVRTexture texture) {
        this(context, context.createQuad(width, height), texture);
    }

    public GVRSceneObject(GVRContext context, GVRMesh mesh, GVRTexture texture) {
        this(context);
        GVRRenderData data = new GVRRenderData(context);
        data.setMesh(mesh);
        GVRMaterial material = new GVRMaterial(context);
        material.setMainTexture(texture);
        data.setMaterial(material);
        attachRenderData(data);
    }

    public GVRContext getGVRContext() {
        return context;
    }

    public GVRTransform getTransform() {
        return transform;
    }

    public GVRRenderData getRenderData() {
        return renderData;
    }

    public void attachRenderData(GVRRenderData renderData) {
        this.renderData = renderData;
    }

    public void attachCollider(GVRCollider collider) {
        this.collider = collider;
    }

    public GVRCollider getCollider() {
        return collider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addChildObject(GVRSceneObject child) {
        if (child.parent != null) {
            child.parent.removeChildObject(child);
        }
        child.parent = this;
        children.add(child);
    }

    public void removeChildObject(GVRSceneObject child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public List<GVRSceneObject> getChildren() {
        return children;
    }

    public GVRSceneObject getParent() {
        return parent;
    }

    GVRSceneObject findByName(String name) {
        if (name.equals(this.name)) {
            return this;
        }
        for (GVRSceneObject child : children) {
            GVRSceneObject found = child.findByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The model matrix in world space: the parents' transforms times this one's. */
    float[] getWorldModelMatrix() {
        float[] local = transform.getLocalModelMatrix();
        if (parent == null) {
            return local;
        }
        float[] world = new float[16];
        Matrix.multiplyMM(world, 0, parent.getWorldModelMatrix(), 0, local, 0);
        return world;
    }
}
