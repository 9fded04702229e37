package org.gearvrf.scene_objects;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.gearvrf.GVRContext;
import org.gearvrf.GVRMaterial;
import org.gearvrf.GVRMesh;
import org.gearvrf.GVRRenderData;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.GVRShaderId;

/**
 * Plain stand-in for the customised GearVRf engine's GVRVideoSceneObject: a mesh showing a video
 * through an external (OES) texture whose surface it hands to the player, with the stereo shader
 * of its video type (0 mono, 1 left-right, 2 top-bottom). The customised engine lets the app
 * update the texture itself (isCustom); otherwise the object updates it each frame. Nothing is
 * decoded or drawn, so an update takes no new picture.
 */
public class GVRVideoSceneObject extends GVRSceneObject {

    /** When set, the app calls mVideo.updateTexture() each frame itself. */
    public static boolean isCustom;

    public final GVRVideo mVideo;

    public GVRVideoSceneObject(GVRContext context, GVRMesh mesh, GVRVideoSceneObjectPlayer<?> player,
            int videoType) {
        super(context);
        GVRShaderId shader = videoType == 1 ? GVRMaterial.GVRShaderType.OESHorizontalStereo.ID
                : videoType == 2 ? GVRMaterial.GVRShaderType.OESVerticalStereo.ID
                : GVRMaterial.GVRShaderType.OES.ID;
        GVRRenderData renderData = new GVRRenderData(context);
        renderData.setMesh(mesh);
        renderData.setMaterial(new GVRMaterial(context, shader));
        attachRenderData(renderData);
        mVideo = new GVRVideo(player);
        if (!isCustom) {
            context.registerDrawFrameListener(frameTime -> mVideo.updateTexture());
        }
    }

    /** The video's external texture and the surface the player draws into. */
    public static final class GVRVideo {

        /**
         * Built on texture name 0, unlike GearVRf, which uses the id of a new external texture.
         */
        private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        private final Surface surface = new Surface(surfaceTexture);
        GVRVideo(GVRVideoSceneObjectPlayer<?> player) {
            player.setSurface(surface);
        }

        /** Latches the player's newest picture into the texture: none here, nothing is decoded. */
        public void updateTexture() {
        }
    }
}
