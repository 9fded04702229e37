package org.gearvrf;

/** Plain stand-in for GearVRf's GVRMesh: vertex, normal, texture-coordinate and index arrays. */
public class GVRMesh {

    private float[] vertices = new float[0];
    private float[] normals = new float[0];
    private float[] texCoords = new float[0];
    private char[] indices = new char[0];

    /**
     * The context is ignored and no native mesh is created, unlike GearVRf.
     */
    public GVRMesh(GVRContext context) {
    }

    public float[] getVertices() {
        return vertices;
    }

    public void setVertices(float[] vertices) {
        this.vertices = vertices;
    }

    public void setNormals(float[] normals) {
        this.normals = normals;
    }

    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
    }

    public void setIndices(char[] indices) {
        this.indices = indices;
    }
}
