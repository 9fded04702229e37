/*
 * Builds a 2.5 by 2.5 floor quad textured with the bottom drawable and places it 2 units below the
 * origin; callers add the object returned by getPlaneObject to a scene.
 */
package net.lanlavia.playback.c;

import net.lanlavia.playback.R;

import org.gearvrf.GVRAndroidResource;
import org.gearvrf.GVRContext;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRTexture;

public class GroundPlane {

	private GVRSceneObject planeObject;

	public GroundPlane(GVRContext context) {
		GVRMaterial material = new GVRMaterial(context);
		GVRTexture texture = context.getAssetLoader().loadTexture(new GVRAndroidResource(context, R.drawable.bottom));
		material.setMainTexture(texture);
		GVRMesh mesh = context.createQuad(2.5f, 2.5f);
		planeObject = new GVRSceneObject(context, mesh, texture);
		planeObject.getRenderData().setMaterial(material);
		planeObject.getTransform().setPosition(0,-2,0);
		// A -90 degree turn about X moves the quad from the upright XY plane into the horizontal
		// XZ plane, facing up.
		planeObject.getTransform().rotateByAxis(-90, 1, 0, 0);
	}

	public GVRSceneObject getPlaneObject() {
		return planeObject;
	}
}
