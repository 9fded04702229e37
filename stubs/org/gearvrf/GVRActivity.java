package org.gearvrf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.vr.ndk.base.GvrLayout;

import java.util.ArrayList;

/**
 * Plain stand-in for the customised GearVRf engine's GVRActivity: setMain shows the engine's view
 * (a GvrLayout, as on Daydream), initialises the main on the main looper and then, while the
 * activity is resumed, runs a frame every 16 ms: the main's step, then the draw-frame listeners.
 * No GPU drawing happens.
 */
public class GVRActivity extends Activity {

    private static final long FRAME_MS = 16;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private GVRContext gvrContext;
    private boolean resumed;
    private boolean initialized;
    private long lastFrameMs;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float frameTime = (now - lastFrameMs) / 1000f;
            lastFrameMs = now;
            gvrContext.getMain().onStep();
            for (GVRDrawFrameListener listener : new ArrayList<>(gvrContext.drawFrameListeners)) {
                listener.onDrawFrame(frameTime);
            }
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public GVRContext getGVRContext() {
        return gvrContext;
    }

    public void setMain(GVRMain main) {
        gvrContext = new GVRContext(this, main);
        setContentView(new GvrLayout(this));
        handler.post(() -> {
            try {
                main.onInit(gvrContext);
            } catch (Throwable t) {
                Log.e("GVRActivity", "onInit", t);
            }
            initialized = true;
            startFrames();
        });
    }

    private void startFrames() {
        handler.removeCallbacks(frame);
        if (resumed && initialized) {
            lastFrameMs = SystemClock.uptimeMillis();
            handler.postDelayed(frame, FRAME_MS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        startFrames();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(frame);
    }
}
