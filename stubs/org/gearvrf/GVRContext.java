package org.gearvrf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import org.gearvrf.animation.GVRAnimationEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the customised GearVRf engine's GVRContext (an engine that is not rebuilt
 * here): the activity, the main and its scene, the asset loader, the animation engine and the
 * draw-frame listeners, all run on the main looper. Nothing is drawn on a GPU.
 */
public class GVRContext {

    private final Activity activity;
    private final GVRMain main;
    private final GVRAssetLoader assetLoader = new GVRAssetLoader(this);
    private final GVRAnimationEngine animationEngine = new GVRAnimationEngine();
    final List<GVRDrawFrameListener> drawFrameListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GVRScene mainScene;

    GVRContext(Activity activity, GVRMain main) {
        this.activity = activity;
        this.main = main;
        mainScene = new GVRScene(this);
    }

    public Activity getContext() {
        return activity;
    }

    public GVRMain getMain() {
        return main;
    }

    public GVRScene getMainScene() {
        return mainScene;
    }

    public void setMainScene(GVRScene scene) {
        mainScene = scene;
    }

    public GVRAssetLoader getAssetLoader() {
        return assetLoader;
    }

    public GVRAnimationEngine getAnimationEngine() {
        return animationEngine;
    }

    /** A quad of the given size in the XY plane, facing +Z. */
    public GVRMesh createQuad(float width, float height) {
        GVRMesh mesh = new GVRMesh(this);
        float w = width / 2, h = height / 2;
        mesh.setVertices(new float[]{-w, h, 0, -w, -h, 0, w, h, 0, w, -h, 0});
        mesh.setNormals(new float[]{0, 0, 1, 0, 0, 1, 0, 0, 1, 0, 0, 1});
        mesh.setTexCoords(new float[]{0, 0, 0, 1, 1, 0, 1, 1});
        mesh.setIndices(new char[]{0, 1, 2, 1, 3, 2});
        return mesh;
    }

    public void registerDrawFrameListener(GVRDrawFrameListener listener) {
        drawFrameListeners.add(listener);
    }

    public void unregisterDrawFrameListener(GVRDrawFrameListener listener) {
        drawFrameListeners.remove(listener);
    }

    /**
     * Hands the callback the centre eye's picture of the main scene. Nothing is rendered here, so
     * the picture is an empty (transparent) frame of the activity window's size.
     */
    public void captureScreenCenter(GVRScreenshotCallback callback) {
        int width = Math.max(1, activity.getWindow().getDecorView().getWidth());
        int height = Math.max(1, activity.getWindow().getDecorView().getHeight());
        handler.post(() -> callback.onScreenCaptured(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }
}
