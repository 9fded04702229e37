package org.gearvrf.scene_objects;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRRenderData;
import org.gearvrf.GVRSceneObject;

/**
 * Plain stand-in for GearVRf's GVRSphereSceneObject: a unit sphere mesh of the given stacks and
 * slices (normals out, or in for a sphere seen from inside) with the given material.
 */
public class GVRSphereSceneObject extends GVRSceneObject {

    public GVRSphereSceneObject(GVRContext context, int stackNumber, int sliceNumber,
            boolean facingOut, GVRMaterial material) {
        super(context);
        int points = (stackNumber + 1) * (sliceNumber + 1);
        float[] vertices = new float[points * 3];
        float[] normals = new float[points * 3];
        float[] texCoords = new float[points * 2];
        char[] indices = new char[stackNumber * sliceNumber * 6];
        float sign = facingOut ? 1 : -1;
        for (int stack = 0, p = 0; stack <= stackNumber; stack++) {
            double lat = Math.PI * stack / stackNumber;
            for (int slice = 0; slice <= sliceNumber; slice++, p++) {
                double lon = 2 * Math.PI * slice / sliceNumber;
                float x = (float) (Math.sin(lat) * Math.cos(lon));
                float y = (float) Math.cos(lat);
                float z = (float) (Math.sin(lat) * Math.sin(lon));
                vertices[p * 3] = x;
                vertices[p * 3 + 1] = y;
                vertices[p * 3 + 2] = z;
                normals[p * 3] = sign * x;
                normals[p * 3 + 1] = sign * y;
                normals[p * 3 + 2] = sign * z;
                texCoords[p * 2] = (float) slice / sliceNumber;
                texCoords[p * 2 + 1] = (float) stack / stackNumber;
            }
        }
        for (int stack = 0, i = 0; stack < stackNumber; stack++) {
            for (int slice = 0; slice < sliceNumber; slice++) {
                char a = (char) (stack * (sliceNumber + 1) + slice);
                char b = (char) (a + sliceNumber + 1);
                char[] quad = facingOut ? new char[]{a, b, (char) (a + 1), (char) (a + 1), b, (char) (b + 1)}
                        : new char[]{a, (char) (a + 1), b, (char) (a + 1), (char) (b + 1), b};
                System.arraycopy(quad, 0, indices, i, 6);
                i += 6;
            }
        }
        GVRMesh mesh = new GVRMesh(context);
        mesh.setVertices(vertices);
        mesh.setNormals(normals);
        mesh.setTexCoords(texCoords);
        mesh.setIndices(indices);
        GVRRenderData renderData = new GVRRenderData(context);
        renderData.setMesh(mesh);
        renderData.setMaterial(material);
        attachRenderData(renderData);
    }
}
