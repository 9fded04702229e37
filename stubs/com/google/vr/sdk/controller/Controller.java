package com.google.vr.sdk.controller;

import android.graphics.PointF;

/**
 * Plain stand-in for the Google VR SDK's Daydream Controller (a device, not rebuilt here): its
 * touchpad state, which only what sets it changes (no controller is paired here), and the event
 * listener its manager calls.
 */
public class Controller {

    public static final class ConnectionStates {
        public static final int DISCONNECTED = 0;
        public static final int CONNECTED = 2;
    }

    public abstract static class EventListener {
        public void onConnectionStateChanged(int state) {
        }

        public void onRecentered() {
        }

        public void onUpdate() {
        }
    }

    public boolean isTouching;
    public final PointF touch = new PointF();
    EventListener eventListener;

    Controller() {
    }

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    /** Reads the controller's newest state: no controller sends any here. */
    public void update() {
    }
}
