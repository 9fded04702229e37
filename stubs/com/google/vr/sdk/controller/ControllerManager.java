package com.google.vr.sdk.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the Google VR SDK's ControllerManager: while started it tells the
 * controller's listener that no controller is connected, then calls its onUpdate every 10 ms on
 * the main looper, as the SDK does for each controller state.
 */
public class ControllerManager {

    public interface EventListener {
        void onApiStatusChanged(int status);

        void onRecentered();
    }

    private static final int API_STATUS_OK = 0;
    private static final long UPDATE_MS = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventListener listener;
    private final Controller controller = new Controller();
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (controller.eventListener != null) {
                controller.eventListener.onUpdate();
            }
            handler.postDelayed(this, UPDATE_MS);
        }
    };

    public ControllerManager(Context context, EventListener listener) {
        this.listener = listener;
    }

    public Controller getController() {
        return controller;
    }

    public void start() {
        handler.removeCallbacks(update);
        // Always OK here; the real manager reports the controller service's actual status.
        listener.onApiStatusChanged(API_STATUS_OK);
        if (controller.eventListener != null) {
            controller.eventListener.onConnectionStateChanged(Controller.ConnectionStates.DISCONNECTED);
        }
        handler.postDelayed(update, UPDATE_MS);
    }

    public void stop() {
        handler.removeCallbacks(update);
    }
}
