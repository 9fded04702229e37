package org.gearvrf;

/**
 * Plain stand-in for GearVRf's GVRRenderData: the mesh, the material and the render settings of
 * a scene object; nothing is drawn.
 */
public class GVRRenderData {

    private GVRMesh mesh;
    private GVRMaterial material;
    /**
     * These settings are only stored and never read in this stub, whereas GearVRf hands them to
     * its native renderer.
     */
    private int renderingOrder = 2000;
    private boolean depthTest = true;
    private boolean alphaBlend = true;
    private boolean alphaToCoverage;
    private GVRRenderPass.GVRCullFaceEnum cullFace = GVRRenderPass.GVRCullFaceEnum.Back;

    public GVRRenderData(GVRContext context) {
    }

    public GVRMesh getMesh() {
        return mesh;
    }

    public void setMesh(GVRMesh mesh) {
        this.mesh = mesh;
    }

    public GVRMaterial getMaterial() {
        return material;
    }

    public void setMaterial(GVRMaterial material) {
        this.material = material;
    }

    public GVRRenderData setRenderingOrder(int renderingOrder) {
        this.renderingOrder = renderingOrder;
        return this;
    }

    public GVRRenderData setDepthTest(boolean depthTest) {
        this.depthTest = depthTest;
        return this;
    }

    public GVRRenderData setAlphaBlend(boolean alphaBlend) {
        this.alphaBlend = alphaBlend;
        return this;
    }

    public GVRRenderData setAlphaToCoverage(boolean alphaToCoverage) {
        this.alphaToCoverage = alphaToCoverage;
        return this;
    }

    public GVRRenderData setCullFace(GVRRenderPass.GVRCullFaceEnum cullFace) {
        this.cullFace = cullFace;
        return this;
    }
}
