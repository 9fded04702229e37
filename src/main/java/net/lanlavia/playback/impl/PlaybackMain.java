/*
 * Builds one video scene and one menu scene in onInit and switches the engine's main scene between
 * them, so start and startPlayback need onInit to have run first. The menuShown flag decides what
 * frame steps and input act on: with the menu up the gaze picks and the trigger clicks, otherwise
 * frames may be captured, swipes turn the video and the trigger pauses. The PlaybackState passed
 * in is shared with the activity; pause, resume and startPlayback keep its paused flag in step
 * with the video scene. The PlayerBridge callbacks bring errors, playback start and stream end
 * back here.
 */
package net.lanlavia.playback.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;

import java.util.ArrayList;

import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.b.SoundEffects;
import net.lanlavia.playback.c.InteractiveSceneObject;
import net.lanlavia.playback.c.TextLabel;
import net.lanlavia.playback.callback.PlaybackCallbacks;
import net.lanlavia.playback.d.MainScene;
import net.lanlavia.playback.d.VideoScene;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.CaptureConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.format.state.PlaybackState;
import net.lanlavia.playback.input.TouchHandler;
import net.lanlavia.sharelib.LogUtil;

import org.gearvrf.GVRCameraRig;
import org.gearvrf.GVRContext;
import org.gearvrf.GVRMain;
import org.gearvrf.GVRPicker;
import org.gearvrf.GVRSceneObject;
import org.gearvrf.scene_objects.GVRTextViewSceneObject;

/**
 * The GearVRf main of headset playback. Once the engine is up it asks the activity for its
 * configs; start then plays a viewport in the VideoScene, or shows the MainScene's gallery menu,
 * whose photos start the viewport they show. Each frame it finds the gallery object under the
 * viewer's gaze and, in capture mode, captures every capture-frame-th frame. The trigger clicks
 * the gazed object (or opens the menu, or pauses a pausable video); swipes page the gallery or
 * turn the video. When the stream ends the activity closes, unless the menu may be opened.
 */
public class PlaybackMain extends GVRMain implements TouchHandler.Listener, AbstractPlayer.PlayerBridge {

    private static final String LOG_TAG = PlaybackMain.class.getName();

    /** The activity's side: it loads the configs and pauses playback. */
    public interface Listener {
        /**
         * Called once from onInit, after the scenes exist.
         */
        void startPlayback();

        /**
         * The trigger asks the activity to pause rather than calling pause here.
         */
        void pausePlayback();
    }

    private final Activity activity;
    private final Listener listener;
    /**
     * Shared with the activity; onStep reads it so that no frame is counted or captured while
     * paused.
     */
    private final PlaybackState playbackState;
    private final PlaybackCallbacks.CaptureListener captureListener;
    private GVRContext context;
    private VideoScene videoScene;
    private MainScene mainScene;
    /**
     * The config fields start as empty defaults, so a step or trigger before start reads them
     * instead of null.
     */
    private ClientConfig clientConfig = new ClientConfig();
    private BufferConfig bufferConfig = new BufferConfig();
    private CaptureConfig captureConfig = new CaptureConfig();
    private ArrayList<ViewportConfig> viewports = new ArrayList<>();
    /**
     * The trigger and the end of a stream open the menu only when this is set and viewports is not
     * empty.
     */
    private boolean menuAllowed;
    private boolean menuShown;
    /**
     * The gallery is filled from viewports only on the first showMenu; later calls just reset its
     * view.
     */
    private boolean menuLoaded;
    /**
     * The one object shown active; setGazed switches the flag from the old object to the new one.
     */
    private InteractiveSceneObject gazed;
    private GVRTextViewSceneObject messageLabel;
    /**
     * Counts steps while capture is on and playback runs; the count is the captured frame's id.
     */
    private int frames;

    public PlaybackMain(Activity activity, Listener listener, PlaybackState playbackState,
            PlaybackCallbacks.CaptureListener captureListener) {
        this.activity = activity;
        this.listener = listener;
        this.playbackState = playbackState;
        this.captureListener = captureListener;
    }

    @Override
    public void onInit(GVRContext gvrContext) {
        // Context and both scenes are set before the listener is asked to start, since start and
        // startPlayback use them.
        context = gvrContext;
        SoundEffects.init(activity);
        videoScene = new VideoScene(gvrContext);
        mainScene = new MainScene(gvrContext);
        gvrContext.setMainScene(videoScene);
        listener.startPlayback();
    }

    /** Plays viewports[streamIndex], or shows the menu first; menuAllowed lets the trigger open it. */
    public void start(ClientConfig clientConfig, BufferConfig bufferConfig,
            ArrayList<ViewportConfig> viewports, CaptureConfig captureConfig, int streamIndex,
            boolean showMenu, boolean menuAllowed) {
        // Stored in both branches, so the trigger and the stream end can check whether there is a
        // menu to open.
        this.viewports = viewports;
        if (showMenu) {
            this.clientConfig = clientConfig;
            this.bufferConfig = bufferConfig;
            this.captureConfig = captureConfig;
            this.menuAllowed = menuAllowed;
            showMenu();
        } else {
            startPlayback(clientConfig, bufferConfig, viewports, captureConfig, streamIndex, menuAllowed);
        }
    }

    /** Shows the menu of viewports first. */
    public void start(ClientConfig clientConfig, BufferConfig bufferConfig,
            ArrayList<ViewportConfig> viewports, CaptureConfig captureConfig) {
        // The index 0 is not used, because the menu is shown first.
        start(clientConfig, bufferConfig, viewports, captureConfig, 0, true, true);
    }

    public void startPlayback(ClientConfig clientConfig, BufferConfig bufferConfig,
            ArrayList<ViewportConfig> viewports, CaptureConfig captureConfig, int streamIndex,
            boolean menuAllowed) {
        this.clientConfig = clientConfig;
        this.bufferConfig = bufferConfig;
        this.captureConfig = captureConfig;
        this.menuAllowed = menuAllowed;
        // Clears the menu's highlight left on the gazed object.
        setGazed(null);
        menuShown = false;
        // Frame ids restart at the new stream: with capture frame 30, frames 30, 60, 90 are
        // captured.
        frames = 0;
        playbackState.setPaused(false);
        // The previous stream is released before the scene is shown and initialized with the new
        // viewport; a streamIndex outside the list throws from get.
        videoScene.release();
        context.setMainScene(videoScene);
        videoScene.initialize(this, clientConfig, bufferConfig, viewports.get(streamIndex), true);
    }

    private void showMenu() {
        // Set first: pausing reports the player's state again.
        menuShown = true;
        // Only the scene is paused; resume stays blocked by menuShown until a new stream starts.
        videoScene.pause();
        if (!menuLoaded) {
            menuLoaded = true;
            mainScene.setViewports(viewports);
        } else {
            mainScene.resetView();
        }
        context.setMainScene(mainScene);
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    public BufferConfig getBufferConfig() {
        return bufferConfig;
    }

    public CaptureConfig getCaptureConfig() {
        return captureConfig;
    }

    /** Whether the video that a menu pick starts may open the menu again. */
    public boolean getPlayerOptions() {
        return menuAllowed;
    }

    @Override
    public void onStep() {
        // Casts a ray from the camera rig's position along its look-at direction and takes the
        // first InteractiveSceneObject among the picked objects, skipping other hits.
        if (menuShown) {
            GVRCameraRig rig = mainScene.getMainCameraRig();
            float[] lookAt = rig.getLookAt();
            InteractiveSceneObject hit = null;
            for (GVRPicker.GVRPickedObject picked : GVRPicker.pickObjects(mainScene,
                    rig.getTransform().getPositionX(), rig.getTransform().getPositionY(),
                    rig.getTransform().getPositionZ(), lookAt[0], lookAt[1], lookAt[2])) {
                if (picked.getHitObject() instanceof InteractiveSceneObject) {
                    hit = (InteractiveSceneObject) picked.getHitObject();
                    break;
                }
            }
            // Nothing under the gaze passes null, which deactivates the last gazed object.
            setGazed(hit);
        } else if (captureConfig.isCaptureEnable() && !playbackState.isPaused()
                && ++frames % Math.max(1, captureConfig.getCaptureFrame()) == 0) {
            captureFrame(String.valueOf(frames));
        }
    }

    private void setGazed(InteractiveSceneObject hit) {
        // The same object on successive frames changes nothing, so setActive is not called each
        // step.
        if (hit != gazed) {
            if (gazed != null) {
                gazed.setActive(false);
            }
            gazed = hit;
            if (hit != null) {
                hit.setActive(true);
            }
        }
    }

    private void captureFrame(String frameId) {
        // Pausing also stops the frame count, so onStep captures no further frame until playback
        // is resumed.
        pause();
        context.captureScreenCenter(bitmap -> {
            Bitmap frame = bitmap;
            // The frame is scaled only when both capture sizes are positive; otherwise the
            // captured bitmap goes out as it is.
            if (captureConfig.getCaptureWidth() > 0 && captureConfig.getCaptureHeight() > 0) {
                frame = Bitmap.createScaledBitmap(bitmap, captureConfig.getCaptureWidth(),
                        captureConfig.getCaptureHeight(), true);
            }
            // The capture face, turned into a string, is the folder handed to the listener.
            captureListener.onFrameCaptured(frame, String.valueOf(captureConfig.getCaptureFace()), frameId);
        });
    }

    /** The headset's trigger (or the Cardboard emulation of it). */
    public void onTriggerClicked(MotionEvent event) {
        // The menu comes first, then opening it; so while the menu may open, the trigger never
        // pauses.
        if (menuShown) {
            if (gazed != null) {
                gazed.click();
            }
        } else if (menuAllowed && !viewports.isEmpty()) {
            showMenu();
        } else if (clientConfig.isPausable()) {
            if (playbackState.isPaused()) {
                resume();
            } else {
                listener.pausePlayback();
            }
        }
    }

    @Override
    public void onSwipe(TouchHandler.Direction direction) {
        if (menuShown) {
            // Up and Down click the object named "gallery", if it is interactive; other directions
            // go to the gazed object, if any.
            if (direction == TouchHandler.Direction.Up || direction == TouchHandler.Direction.Down) {
                // The gallery pages in the gesture's direction when it is clicked.
                GVRSceneObject gallery = mainScene.getSceneObjectByName("gallery");
                if (gallery instanceof InteractiveSceneObject) {
                    ((InteractiveSceneObject) gallery).click();
                }
            } else if (gazed != null) {
                gazed.handleDirection(direction);
            }
        } else if (videoScene != null && (direction == TouchHandler.Direction.Forward
                || direction == TouchHandler.Direction.Backward)) {
            // Forward turns by +1 and Backward by -1; Up and Down do nothing during video.
            videoScene.rotateFromGesture(direction == TouchHandler.Direction.Forward ? 1 : -1);
        }
    }

    /** The Daydream controller's touchpad turns the video by this many degrees. */
    public void onYawChanged(float yaw) {
        // The null check covers calls that arrive before onInit.
        if (videoScene != null) {
            videoScene.rotateFromController(yaw);
        }
    }

    public void onVrTransitionFinished() {
        resume();
    }

    public void pause() {
        if (videoScene != null) {
            videoScene.pause();
            playbackState.setPaused(true);
        }
    }

    public void resume() {
        // Restarts only a paused video that is not hidden behind the menu.
        if (videoScene != null && playbackState.isPaused() && !menuShown) {
            playbackState.setPaused(false);
            videoScene.start();
        }
    }

    public void release() {
        if (videoScene != null) {
            // Both scenes are made together in onInit, so the one check covers the menu scene too.
            videoScene.release();
            mainScene.shutdown();
        }
    }

    /** Shows the message in front of the viewer. */
    public void showError(String message) {
        // Before onInit there is no scene to show the message in, so it is dropped.
        if (context == null) {
            return;
        }
        if (messageLabel == null) {
            // Made once, three units in front of the camera, and then only given new text.
            messageLabel = new TextLabel(context, message, 24, Color.WHITE, 0, 0, -3).getTextView();
        }
        messageLabel.setText(message);
        // Attached to the rig of the current main scene, so it follows the head.
        context.getMainScene().getMainCameraRig().addChildObject(messageLabel);
    }

    /** The activity's config stream is done; playback goes on by itself. */
    public void onStreamEnded() {
        LogUtil.d(LOG_TAG, "configs loaded");
    }

    @Override
    public void onPlaybackStarted() {
        // Removes the error label from whichever rig holds it once the video plays.
        if (messageLabel != null && messageLabel.getParent() != null) {
            messageLabel.getParent().removeChildObject(messageLabel);
        }
    }

    @Override
    public void onError(String message) {
        showError(message);
    }

    @Override
    public void onStateChanged(AbstractPlayer.PlayerState state) {
        // Ignores every state but the end, and also the end of the paused video behind the menu.
        if (state != AbstractPlayer.PlayerState.STATE_ENDED || menuShown) {
            return;
        }
        if (menuAllowed && !viewports.isEmpty()) {
            showMenu();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onPlayingChanged(boolean loading) {
        LogUtil.d(LOG_TAG, "loading: " + loading);
    }

    @Override
    public void onBufferingComplete() {
        LogUtil.d(LOG_TAG, "buffering complete");
    }

    @Override
    public void onVideoReady() {
        LogUtil.d(LOG_TAG, "video ready");
    }

    @Override
    public Context getContext() {
        // The activity serves as the player's context.
        return activity;
    }
}
