package net.lanlavia.app.stereovrview;

import android.content.Context;
import android.opengl.Matrix;
import android.view.View;

import com.google.vr.sdk.base.Eye;
import com.google.vr.sdk.base.GvrView;
import com.google.vr.sdk.base.HeadTransform;
import com.google.vr.sdk.base.Viewport;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;

import net.lanlavia.playback.util.mono.scene.AngleMath;
import net.lanlavia.playback.util.mono.scene.OverlayLayer;
import net.lanlavia.playback.util.mono.scene.SceneLayer;
import net.lanlavia.playback.util.mono.scene.SceneRenderer;
import net.lanlavia.playback.util.mono.scene.SurfaceLayer;
import net.lanlavia.playback.util.mono.scene.VideoProxyAdapter;

/**
 * The Cardboard view's renderer: the video layer, with the nadir cap when the view asks for it,
 * drawn for each eye through the scene renderer, as the mono view draws it; the head's yaw goes
 * to the player each frame.
 */
public class StereoRenderer implements GvrView.StereoRenderer {

    private final SceneRenderer sceneRenderer = SceneRenderer.getInstance();
    private final List<SceneLayer> layers = new ArrayList<>();
    private final VideoProxyAdapter controller;
    private final StereoVrView view;
    private final float[] headAngles = new float[3];
    private final float[] mvpMatrix = new float[16];

    /** renderView is the view that this renderer draws into. */
    public StereoRenderer(Context context, VideoProxyAdapter controller, View renderView, StereoVrView view) {
        this.controller = controller;
        this.view = view;
        layers.add(new SurfaceLayer(controller));
        if (view.isNadirRequired()) {
            layers.add(new OverlayLayer(context));
        }
    }

    @Override
    public void onSurfaceCreated(EGLConfig config) {
        sceneRenderer.init();
        // The same equirectangular surface size as the mono view's.
        controller.setSurface(sceneRenderer.createSurface(4096, 2048, layers));
        controller.onSurfaceReady();
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public void onNewFrame(HeadTransform headTransform) {
        headTransform.getEulerAngles(headAngles, 0);
        // The rendering flag stays true from the rotation update until the frame is finished.
        controller.setRendering(true);
        view.updateDebugMessage(controller.updateRotation(
                AngleMath.normalize(360f - (float) Math.toDegrees(headAngles[1]))));
    }

    @Override
    public void onDrawEye(Eye eye) {
        Matrix.multiplyMM(mvpMatrix, 0, eye.getPerspective(0.1f, 100f), 0, eye.getEyeView(), 0);
        sceneRenderer.draw(mvpMatrix, 0);
    }

    @Override
    public void onFinishFrame(Viewport viewport) {
        controller.setRendering(false);
    }

    @Override
    public void onRendererShutdown() {
        sceneRenderer.shutdown();
    }
}
