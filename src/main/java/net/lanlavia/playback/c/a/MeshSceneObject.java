/*
 * Turns a BaseMesh into a scene object: its vertices, normals, texture coordinates and indices go
 * into a new GVRMesh, which is attached through new render data together with a new, unconfigured
 * material.
 */
package net.lanlavia.playback.c.a;

import net.lanlavia.playback.format.BaseMesh;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRRenderData;
import org.gearvrf.GVRSceneObject;

public class MeshSceneObject extends GVRSceneObject {

	public static final String TAG = "net.lanlavia.playback.c.a.a";

	public MeshSceneObject(GVRContext context, BaseMesh baseMesh) {
		super(context);
		GVRMaterial material = new GVRMaterial(context);
		buildMesh(context, material, baseMesh);
	}

	private void buildMesh(GVRContext context, GVRMaterial material, BaseMesh baseMesh) {
		GVRMesh gvrMesh = new GVRMesh(context);
		gvrMesh.setVertices(baseMesh.vertices);
		gvrMesh.setNormals(baseMesh.normals);
		gvrMesh.setTexCoords(baseMesh.texCoords);
		gvrMesh.setIndices(baseMesh.indices);
		GVRRenderData renderData = new GVRRenderData(context);
		// Once attached, getRenderData().getMesh() on this object returns gvrMesh; VideoScene
		// builds these objects only to take that mesh.
		this.attachRenderData(renderData);
		renderData.setMesh(gvrMesh);
		renderData.setMaterial(material);
	}

}
