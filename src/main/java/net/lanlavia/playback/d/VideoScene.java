/*
 * Shows a player's video on a mesh whose geometry and stereo shader follow the player's current
 * viewport. initialize has to run first: it creates the player, registers this scene as a config
 * observer and a draw-frame listener, builds one mesh per quality and sets ready last. On each
 * frame onDrawFrame holds the player lock while the player computes texture parameters from the
 * camera look-at, may call back into applyViewport to swap mesh and shader, and then updates the
 * video texture. Config code 1 turns the camera rig, and release takes the setup down again.
 */
package net.lanlavia.playback.d;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.c.GroundPlane;
import net.lanlavia.playback.c.TextLabel;
import net.lanlavia.playback.c.a.MeshSceneObject;
import net.lanlavia.playback.format.BaseMesh;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRDrawFrameListener;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRRenderPass;
import org.gearvrf.GVRScene;
import org.gearvrf.GVRShaderId;
import org.gearvrf.scene_objects.GVRTextViewSceneObject;
import org.gearvrf.scene_objects.GVRVideoSceneObject;

public class VideoScene extends GVRScene implements Observer, GVRDrawFrameListener {

	private static final String TAG = "net.lanlavia.playback.d.b";

	/**
	 * One mesh per QualityConfig in list order, or a single default mesh when there are none;
	 * applyViewport indexes it by view group.
	 */
	private ArrayList<GVRMesh> meshes = new ArrayList<GVRMesh>();

	private GVRVideoSceneObject videoObject;
	private GVRTextViewSceneObject debugLabel;

	/**
	 * Taken from ClientConfig.isDebug in initialize; when set, each frame writes the player's
	 * debug string to a label.
	 */
	private boolean debug;
	private AbstractPlayer<?> playback;

	public VideoScene(GVRContext context) {
		super(context);
	}

	/**
	 * Builds a MeshSceneObject only to take its GVRMesh; the object and its material are not kept.
	 */
	private GVRMesh createDefaultMesh(GVRContext context) {
		ViewportConfig viewportConfig = playback.getConfig();
		LogUtil.d(TAG, "createDefaultMesh: " + viewportConfig.toString());
		BaseMesh baseMesh = viewportConfig.generateGearvrfDefaultMesh();
		MeshSceneObject mesh = new MeshSceneObject(context, baseMesh);
		return mesh.getRenderData().getMesh();
	}

	private GVRMesh createQualityMesh(GVRContext context, QualityConfig qualityConfig) {
		LogUtil.d(TAG, "createMeshForQualityConfig: " + qualityConfig.toString());
		BaseMesh baseMesh = qualityConfig.generateGearvrfMesh();
		MeshSceneObject mesh = new MeshSceneObject(context, baseMesh);
		return mesh.getRenderData().getMesh();
	}

	private void updateDebugLabel(String text) {
		GVRContext context = getGVRContext();
		if (context == null) return;
		// Created on first use and parented to the camera rig, so it moves with the rig, 20 units
		// ahead of and 10 below the rig's origin.
		if (debugLabel == null && videoObject != null) {
			debugLabel = new TextLabel(context, "", 16, Color.WHITE, 0, -10, -20).getTextView();
			getMainCameraRig().addChildObject(debugLabel);
		}
		debugLabel.setText(text);
	}

    private void applyViewport(ViewportConfig viewportConfig) {
        GVRContext context = getGVRContext();
		if (context == null || videoObject == null) {
			return;
		}

		LogUtil.d(TAG, "lp-rotation start (angle: " + viewportConfig.getViewportAngle() + ")");
		// The angle is negated about Y, so a viewport angle of 90 turns the video object by -90
		// degrees; this runs on every call, even when the mesh stays the same.
		videoObject.getTransform().setRotationByAxis(-viewportConfig.getViewportAngle(), 0, 1, 0);
		LogUtil.d(TAG, "lp-rotation end (angle: " + viewportConfig.getViewportAngle() + ")");

		// getViewGroup must be a valid index into meshes, or get throws IndexOutOfBoundsException.
		GVRMesh m = meshes.get(viewportConfig.getViewGroup());
		// If the video object's current mesh is already the entry at the view group's position,
		// mesh and shader are left alone: view group 2 with index 2 returns here, while index 0 or
		// -1 (not a list entry) leads to a swap.
		int index = meshes.indexOf(videoObject.getRenderData().getMesh());
		LogUtil.d(TAG, "lp-mesh current (index: " + index + ", viewGroup: " + viewportConfig.getViewGroup() + ", meshes: " + meshes.size() + ")");
		if (index == viewportConfig.getViewGroup()) {
			return;
		}

		LogUtil.d(TAG, "lp-mesh start (index: " + index + ")");
		videoObject.getRenderData().setMesh(m);
		LogUtil.d(TAG, "lp-mesh end (index: " + index + ")");

		GVRShaderId shaderId;

		switch (viewportConfig.getStereoType()) {
			case "lr":
				shaderId = GVRMaterial.GVRShaderType.OESHorizontalStereo.ID;
				break;
			case "tb":
				shaderId = GVRMaterial.GVRShaderType.OESVerticalStereo.ID;
				break;
			default:
				shaderId = GVRMaterial.GVRShaderType.OES.ID;
		}

		// A new material carries the chosen shader and keeps the current video texture, so the
		// frames come from the same source after the swap.
		GVRMaterial material = new GVRMaterial(context, shaderId);
		material.setMainTexture(videoObject.getRenderData().getMaterial().getMainTexture());
		videoObject.getRenderData().setMaterial(material);
		videoObject.getRenderData().setCullFace(GVRRenderPass.GVRCullFaceEnum.None);
		videoObject.getRenderData().setDepthTest(false);
		videoObject.getRenderData().setAlphaBlend(false);
		videoObject.getTransform().setScale(1000, 1000, 1000);

		LogUtil.d("lp-glitching", "new mesh applied");
	}

	private void updateRotation() {
	    GVRContext context = getGVRContext();
	    if (context == null) {
	        return;
	    }

	    LogUtil.d("lp-glitching", "rotation: " + -playback.getConfig().getRotation());

	    // The camera rig, not the video object, is turned by the negated config rotation about Y.
	    getMainCameraRig().getTransform().setRotationByAxis(-playback.getConfig().getRotation(), 0, 1, 0);
	}

	public void start() {
		if (playback != null) {
			playback.start();
		}
	}

	public void rotateFromController(float x) {
		if (playback != null) {
			playback.updateRotationFromController(x);
		}
	}

	public void initialize(AbstractPlayer.PlayerBridge bridge, ClientConfig clientConfig, BufferConfig bufferConfig, ViewportConfig viewportConfig, boolean play) {
		LogUtil.d(TAG, "initialize: clientConfig: " + clientConfig.toString() + " bufferConfig" + bufferConfig.toString() + " viewportConfig" + viewportConfig);

		debug = clientConfig.isDebug();
		playback = AbstractPlayer.PlayerFactory.createPlayer(bridge, clientConfig, bufferConfig, viewportConfig, play);
		playback.addConfigObserver(this);
		
		GVRContext context = getGVRContext();
		context.registerDrawFrameListener(this);

		// stereo method passed to the video object: 1 left-right, 2 top-bottom, 0 mono
		int method;
		switch (viewportConfig.getStereoType()) {
			case "lr":
				method = 1;
				break;
			case "tb":
				method = 2;
				break;
			default:
				method = 0;
		}
		GVRVideoSceneObject.isCustom = true;
		// This default mesh comes from its own createDefaultMesh call, apart from the meshes added
		// to the list below.
		videoObject = new GVRVideoSceneObject(context, createDefaultMesh(context), playback, method);

		videoObject.setName("video");
		videoObject.getRenderData().setDepthTest(false);
		videoObject.getRenderData().setAlphaBlend(false);
		videoObject.getRenderData().setAlphaToCoverage(false);

		if (playback.getConfig().isCapRequired()) {
			GroundPlane plane = new GroundPlane(context);
			addSceneObject(plane.getPlaneObject());
		}

		ArrayList<QualityConfig> qualities = playback.getConfig().getQualities();
		// A null or empty quality list still produces one mesh, so view group 0 remains a valid
		// index.
		if (qualities != null && !qualities.isEmpty()) {
			Iterator<QualityConfig> qualitiesIterator = qualities.iterator();
			while (qualitiesIterator.hasNext()) {
				meshes.add(createQualityMesh(context, qualitiesIterator.next()));
			}
		} else {
			meshes.add(createDefaultMesh(context));
		}

		addSceneObject(videoObject);

		// Frames are held back until ready, so none has applied a viewport yet.
		applyViewport(playback.getConfig());

		// Set last so frames start only once setup is complete.
		ready = true;
	}

	public void pause() {
		if (playback != null) {
			playback.pause();
		}
	}

	public void rotateFromGesture(float x) {
		if (playback != null) {
			playback.updateRotationFromGesture(x);
		}
	}

	public void release() {
		// Cleared first so that frames still being drawn stop during teardown.
		ready = false;
		GVRContext context = getGVRContext();

		removeAllSceneObjects();

		if (context != null) {
			context.unregisterDrawFrameListener(this);
		}

		if (debugLabel != null) {
			getMainCameraRig().removeChildObject(debugLabel);
			debugLabel = null;
		}

		if (playback != null) {
			// Observers are removed before the player is released, so no further config
			// notification reaches update; nulling playback turns start, pause and both rotate
			// methods into no-ops.
			playback.removeAllConfigObservers();
			playback.release();
			playback = null;
		}

		// initialize appends to this list, so clearing it stops a later initialize from indexing
		// meshes left over from this run.
		meshes.clear();
	}

	@Override
	public void onDrawFrame(float frameTime) {
		// Frames wait for initialize to fill the meshes that applyViewport indexes.
		if (!ready || playback == null || playback.getConfig() == null || videoObject == null || videoObject.mVideo == null) {
			return;
		}

		// The lock covers the parameter computation, any viewport callback it makes and the
		// texture update, so the player treats them as one step.
		playback.lock();
		String debug = playback.calcTextureParameters(getMainCameraRig().getLookAt(), new AbstractPlayer.ViewportUpdateListener() {
			@Override
			public void onViewportUpdateRequested(ViewportConfig viewportConfig) {
				applyViewport(viewportConfig);
			}
		});
		videoObject.mVideo.updateTexture();
		playback.unlock();

		if (this.debug) {
			updateDebugLabel(debug);
		}
	}

	/**
	 * Declared volatile so that writes made in initialize and release are seen by the thread that
	 * calls onDrawFrame.
	 */
	private volatile boolean ready = false;

	@Override
	public void update(Observable observable, Object data) {
		// data must be an Integer, since null or any other type fails at this cast; codes other
		// than 1 are ignored.
		int what = (Integer) data;
		// 1 requests a rotation update
		if (what == 1) {
			updateRotation();
		}
	}
}
