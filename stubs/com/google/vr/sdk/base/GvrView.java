package com.google.vr.sdk.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;

/**
 * Plain stand-in for the Google VR SDK's stereo view (a renderer and a device, not rebuilt here).
 * While resumed it drives its renderer on the main thread, about 60 frames a second: the surface
 * once, then for each frame the head pose (straight ahead), the two eyes and the finished frame. Nothing is drawn.
 * Its close button (android.R.id.closeButton) runs the close listener.
 */
public class GvrView extends FrameLayout {

    public interface StereoRenderer {
        void onSurfaceCreated(EGLConfig config);

        void onSurfaceChanged(int width, int height);

        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onRendererShutdown();
    }

    private static final long FRAME_MS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HeadTransform headTransform = new HeadTransform();
    private final Eye[] eyes = {new Eye(Eye.LEFT), new Eye(Eye.RIGHT)};
    private final Viewport viewport = new Viewport();
    private StereoRenderer renderer;
    private boolean surfaceCreated;
    private boolean resumed;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed || renderer == null) {
                return;
            }
            if (!surfaceCreated) {
                surfaceCreated = true;
                // The config is null here; the real view passes its EGL config from its GL thread.
                renderer.onSurfaceCreated(null);
                renderer.onSurfaceChanged(getWidth(), getHeight());
            }
            renderer.onNewFrame(headTransform);
            for (Eye eye : eyes) {
                renderer.onDrawEye(eye);
            }
            viewport.width = getWidth();
            viewport.height = getHeight();
            renderer.onFinishFrame(viewport);
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRenderer(StereoRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Ignored here; the real view renders at this fraction of full resolution.
     */
    public void setRenderTargetScale(float scale) {
    }

    /**
     * Ignored here, as nothing is drawn.
     */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                    int depthSize, int stencilSize) {
    }

    /** No device here offers asynchronous reprojection. */
    public boolean setAsyncReprojectionEnabled(boolean enabled) {
        return false;
    }

    public void setOnCloseButtonListener(Runnable listener) {
        Button close = findViewById(android.R.id.closeButton);
        if (close == null) {
            close = new Button(getContext());
            close.setId(android.R.id.closeButton);
            close.setText("\u00d7");
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        close.setOnClickListener(v -> listener.run());
    }

    public void onResume() {
        resumed = true;
        handler.post(frame);
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
    }

    public void shutdown() {
        onPause();
        if (renderer != null && surfaceCreated) {
            renderer.onRendererShutdown();
        }
    }
}
