/*
 * Adds Daydream controller input and the VR transition to the VR video activity. onCreate finds
 * the GvrLayout under the content view, maps the Cardboard trigger to the presenter's trigger
 * click, shows the transition view, and creates a ControllerManager whose listener turns touchpad
 * swipes into yaw changes. The controller starts when the transition finishes, or in onResume once
 * startRequested is set, and stops in every onPause. Connection and pause state decide whether the
 * menu may open.
 */
package net.lanlavia.app.daydream;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.google.vr.ndk.base.GvrLayout;
import com.google.vr.ndk.base.GvrUiLayout;
import com.google.vr.sdk.controller.Controller;
import com.google.vr.sdk.controller.ControllerManager;

import net.lanlavia.app.LanlaViaApp;
import net.lanlavia.app.utils.NativeConfig;
import net.lanlavia.playback.impl.VrVideoActivity;
import net.lanlavia.sharelib.LogUtil;

public class DaydreamVideoActivity extends VrVideoActivity {

    /**
     * Daydream specific Controller code.
     */
    private ControllerManager controllerManager;

    private Controller controller;

    private boolean startRequested = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NativeConfig.checkRepack(this);

        FrameLayout decorView = (FrameLayout) findViewById(android.R.id.content);
        // Expects the GvrLayout to be the first child of the content view; any other view there
        // makes this cast fail.
        GvrLayout gvrLayout = (GvrLayout) decorView.getChildAt(0);
        gvrLayout.enableCardboardTriggerEmulation(() -> onCardboardTrigger());

        // Show the transition view and start the controller once it is finished.
        GvrUiLayout uiLayout = gvrLayout.getUiLayout();
        uiLayout.setTransitionViewEnabled(true);
        uiLayout.setTransitionViewListener(() -> onTransitionFinished());

        //setup VRHome close button listener
        uiLayout.setCloseButtonListener(this::finish);

        DaydreamControllerListener listener = new DaydreamControllerListener();
        controllerManager = new ControllerManager(this, listener);
        controller = controllerManager.getController();
        controller.setEventListener(listener);

        if (((LanlaViaApp) getApplication()).vrHomeInstalled) {
            // With VR Home installed, the controller is started on the first onResume instead of
            // waiting for the transition.
            startRequested = true;
        }

    }


    private void onTransitionFinished() {
        startRequested = true;
        presenter.onVrTransitionFinished();
        // Setting startRequested here means later resumes restart the controller that onPause
        // stopped.
        controllerManager.start();
    }


    private void onCardboardTrigger() {
        presenter.onTriggerClicked(null);
    }


    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        controllerManager.stop();
    }


    private boolean paused = false;

    private boolean resumedAfterPause = false;


    @Override
    protected void onResume() {
        super.onResume();
        // Previously, ControllerManager was stopped, start it again.
        if (startRequested) {
            controllerManager.start();
        }
        if (paused) {
            resumedAfterPause = true;
        }
    }


    @Override
    protected boolean isMenuAllowed() {
        // The menu needs all three conditions: VR Home installed, a connected controller, and at
        // least one resume that followed a pause.
        return ((LanlaViaApp) getApplication()).vrHomeInstalled
                && controllerConnected && resumedAfterPause;
    }


    private class DaydreamControllerListener extends Controller.EventListener
            implements ControllerManager.EventListener {

        private float lastTouchX;

        private float yawDelta;

        @Override
        public void onApiStatusChanged(int status) {
            LogUtil.d("DaydreamVideoActivity", "Status Code: " + status);
        }


        @Override
        public void onConnectionStateChanged(int state) {
            LogUtil.d("DaydreamVideoActivity", "Status Code: " + state);
            // Any state other than CONNECTED clears the flag, which disables the menu.
            controllerConnected = (state == Controller.ConnectionStates.CONNECTED);
        }


        @Override
        public void onRecentered() {
        }


        /**
         * For Daydream support -- handle touch events from the controller.
         */
        @Override
        public void onUpdate() {
            // The yaw change is the horizontal touch movement since the last update times 180;
            // moving from x 0.40 to 0.45 gives 9. When lastTouchX is 0, at the start of a touch,
            // only the position is recorded, so the first update of a touch reports nothing.
            if (controller.isTouching) {
                // set speed
                yawDelta = (controller.touch.x - lastTouchX) * 180f;
                if (lastTouchX == 0f) {
                    lastTouchX = controller.touch.x;
                } else {
                    lastTouchX = controller.touch.x;
                    presenter.onYawChanged(yawDelta);
                }
            } else {
                // While the touchpad is released, tracking is reset and a yaw change of 0 is sent
                // on each update.
                yawDelta = 0f;
                lastTouchX = 0f;
                presenter.onYawChanged(yawDelta);
            }

            controller.update();
        }

    }


    /**
     * Controller connection status variable
     */
    private boolean controllerConnected = false;

}
