/*
 * Sets up the gallery scene: a Gallery placed in front of and above the viewer, an inward-facing
 * panorama sphere as the backdrop, and a camera rig raised to 1.6 units. setViewports fills the
 * gallery from viewport configs plus six fixed drawables and then shows it. resetView only shows
 * it again, and shutdown clears it. Each of these works on the content field built in the
 * constructor.
 */
package net.lanlavia.playback.d;

import java.util.ArrayList;

import net.lanlavia.playback.R;
import net.lanlavia.playback.gallery.Gallery;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.util.PhotoModeShader;

import org.gearvrf.GVRAndroidResource;
import org.gearvrf.GVRContext;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRScene;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRShaderId;
import org.gearvrf.GVRTexture;
import org.gearvrf.scene_objects.GVRSphereSceneObject;

public class MainScene extends GVRScene {

	private Gallery content;

	public MainScene(GVRContext context) {
		super(context);
		addContent();
		addSceneObject(addBackground());
		getMainCameraRig().getTransform().setPositionY(1.6f);
	}

	private GVRSceneObject addContent() {
		content = new Gallery(getGVRContext());
		// Three units up and six units in front along -Z.
		content.getTransform().setPosition(0f, 3, -6f);
		addSceneObject(content);
		return content;
	}

	private GVRSceneObject addBackground() {
		GVRAndroidResource res = new GVRAndroidResource(getGVRContext(), R.drawable.background);
		GVRTexture t = getGVRContext().getAssetLoader().loadTexture(res);
		GVRMaterial m = new GVRMaterial(getGVRContext(), new GVRShaderId(PhotoModeShader.class));
		m.setMainTexture(t);
		// 72 stacks by 144 slices; facingOut is false, so the texture faces inward and is seen
		// from inside the sphere.
		GVRSphereSceneObject pano = new GVRSphereSceneObject(getGVRContext(), 72, 144, false, m);
		GVRMaterial mt = pano.getRenderData().getMaterial();
		PhotoModeShader.setVerticalStereo(mt);
		pano.getTransform().setScale(20f, 20f, 20f);
		pano.getTransform().setRotationByAxis(180f, 0f, 1f, 0f);
		// Order 0 draws the sphere before content with a higher rendering order.
		pano.getRenderData().setRenderingOrder(0);
		addSceneObject(pano);
		return pano;
	}

	public void resetView() {
		content.show();
	}

	public void setViewports(ArrayList<ViewportConfig> viewports) {
		int[] mockImageIds = new int[] {
			R.drawable.event1,
			R.drawable.event2,
			R.drawable.event3,
			R.drawable.event4,
			R.drawable.event5,
			R.drawable.event6
		};
		content.load(viewports, mockImageIds);
		content.show();
	}

	public void shutdown() {
		if (content != null) {
			content.onClear();
		}
	}
}
