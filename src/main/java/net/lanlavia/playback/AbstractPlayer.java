/*
 * Base for video players behind a GearVR video scene object, with a factory that picks a backend
 * from the client config and URL. Subclasses supply playback control and position, buffer and
 * bitrate figures; calcTextureParameters turns these into a status string and pushes head rotation
 * into the shared ViewportConfig. Observers of that config are notified through notifyObservers,
 * which is passed a main-looper Handler and an event code. update replaces mViewportConfig with
 * the config that notified this player. Viewport angle and group changes seen in
 * mLastViewportConfig are forwarded to a ViewportUpdateListener, and the last forwarded values are
 * kept so each change is sent once.
 */
package net.lanlavia.playback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import net.lanlavia.playback.exo.ExoHlsPlayer;
import net.lanlavia.playback.exo.ExoRegularPlayer;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.playback.mediaplayer.MediaPlayerBackend;
import net.lanlavia.sharelib.LogUtil;

import org.gearvrf.scene_objects.GVRVideoSceneObjectPlayer;

public abstract class AbstractPlayer<T> implements Observer, GVRVideoSceneObjectPlayer {
    public static final String TAG = "net.lanlavia.playback.a";
    /**
     * Passed to every notifyObservers call in this class.
     */
    protected Handler mEventHandler = new Handler(Looper.getMainLooper());
    protected ViewportConfig mViewportConfig;
    protected PlayerBridge mBridge;
    /**
     * Both start at -1, so a first config with any other angle or group counts as a change in
     * calcTextureParameters.
     */
    protected float mLastViewPortAngle = -1;
    protected int mLastViewPortGroup = -1;
    protected int mState = 1;
    /**
     * Read by the second change check in calcTextureParameters and cleared whenever a change is
     * forwarded.
     */
    protected volatile boolean needUpdate = false;
    protected boolean mIsDebug;
    /**
     * Latest config whose angle and group are compared with the last forwarded pair; when null,
     * the status string falls back to the stored pair.
     */
    protected volatile ViewportConfig mLastViewportConfig;

    public interface PlayerBridge {
        void onPlaybackStarted();
        void onError(String message);
        void onStateChanged(PlayerState state);
        void onPlayingChanged(boolean playing);
        void onBufferingComplete();
        void onVideoReady();
        Context getContext();
    }

    public interface ViewportUpdateListener {
        void onViewportUpdateRequested(ViewportConfig config);
    }

    public enum PlayerState {
        STATE_IDLE, STATE_BUFFERING, STATE_READY, STATE_ENDED
    }

    public static final class PlayerFactory {
        public static AbstractPlayer createPlayer(PlayerBridge playerBridge,
                                                  ClientConfig clientConfig,
                                                  BufferConfig bufferConfig,
                                                  ViewportConfig config, boolean debug) {


            LogUtil.d(TAG, "createTypedPlayer: ");

            // The system playback flag wins over any URL.
            if(clientConfig.isSystemPlayback()){
                LogUtil.d(TAG, "createTypedPlayer: SystemPlayer");
                return new MediaPlayerBackend(playerBridge, clientConfig, config);
            }

            final String url = clientConfig.getUrl();

            if (url.endsWith("m3u8")) {
                LogUtil.d(TAG, "createTypedPlayer: ExoHlsPlayer");
                return new ExoHlsPlayer(playerBridge, clientConfig, bufferConfig, config, debug);
            } else if(url.startsWith("http") ||
                    url.startsWith("file") ||
                    url.startsWith("android.resource:")){
                LogUtil.d(TAG, "createTypedPlayer: ExoRegularPlayer");
                return new ExoRegularPlayer(playerBridge, clientConfig, bufferConfig, config, debug);
            }
            LogUtil.d(TAG, "createTypedPlayer: SystemPlayer");
            return new MediaPlayerBackend(playerBridge, clientConfig, config);
        }
    }

    // Converts an x/z direction into a heading angle in degrees.
    private float rotateToFaceCamerai(float x, float z) {
        // One branch per quadrant gives a heading from 0 to 360: (-1, 1) gives 90+45 = 135, (1, 1)
        // gives 270-45 = 225, (-1, -1) gives 90-45 = 45, (1, -1) gives 270+45 = 315.
        float result = 0;
        if (z >= 0 && x < 0) {
            result = (float) (90 + Math.toDegrees(Math.atan(z / (-x))));
        } else if (z >= 0 && x >= 0) {
            result = (float) (270 - Math.toDegrees(Math.atan(z / x)));
        } else if (z < 0 && x < 0) {
            result = (float) (90 - Math.toDegrees(Math.atan(-z / (-x))));
        } else if (z < 0 && x >= 0) {
            result = (float) (270 + Math.toDegrees(Math.atan(-z / x)));
        }
        return result;
    }

    /**
     * Does nothing until a config is present.
     */
    public void addConfigObserver(Observer observer){
        if(mViewportConfig != null){
            mViewportConfig.addObserver(observer);
        }
    }

    public String calcTextureParameters(float rotation, ViewportUpdateListener listener){

        // A one-element array means the value is used directly as head rotation.
        return calcTextureParameters(new float[]{rotation}, listener);
    }

    public String calcTextureParameters(float[] rotations, ViewportUpdateListener listener) {

        // Milliseconds become seconds with one decimal, padded to 7 characters: a position of
        // 12345 ms prints as "   12.3".
        final String position = String.format(Locale.US,"%7.1f", getPosition() * 0.001f);

        final String bufferedFor = String.format(Locale.US,
                "%7.1f", (getBufferedPosition() - getPosition()) * 0.001f);

        // Integer division truncates to whole millions, so an estimate of 4,800,000 prints as 4.
        final String bitrate = String.format(Locale.US, "%7d", getBitrateEstimate() / (1000L * 1000L));

        // Reads the head rotation stored by the previous call, because the new rotation is only
        // set at the end; a stored 90 prints as 269.
        final String angle = String.format(Locale.US, "%7d", (int) (359.0f - mViewportConfig.getHeadRotation()));

        String result;

        if (mLastViewportConfig != null) {

            // A changed angle or group is forwarded once, then recorded so the next call sees no
            // change.
            if (mLastViewPortAngle != mLastViewportConfig.getViewportAngle()
                    ||
                    mLastViewPortGroup != mLastViewportConfig.getViewGroup()) {

                if (listener != null) {
                    LogUtil.d("lp-release", "update request from on buffer release to unity");
                    listener.onViewportUpdateRequested(mLastViewportConfig);
                }

                mLastViewPortAngle = mLastViewportConfig.getViewportAngle();
                mLastViewPortGroup = mLastViewportConfig.getViewGroup();
                needUpdate = false;
            }

            final String view = String.format(Locale.US, "%7d",
                    (int) mLastViewportConfig.getViewportAngle());

            final String group = String.format(Locale.US, "%7d",
                    mLastViewportConfig.getViewGroup());
            // This form breaks the status into three lines; the fallback below keeps it on one
            // line.
            result = position
                    + ", "
                    + bufferedFor
                    + ", \n"
                    + angle
                    + ", "
                    + view
                    + ", \n"
                    + group
                    + ", "
                    + bitrate;
        } else {
            final String view = String.format(Locale.US, "%7d",
                    (int) mLastViewPortAngle);

            final String group = String.format(Locale.US, "%7d",
                    mLastViewPortGroup);
            result = position
                    + ", "
                    + bufferedFor
                    + ", "
                    + angle
                    + ", "
                    + view
                    + ", "
                    + group
                    + ", "
                    + bitrate;
        }

        // Runs only when needUpdate is set; if the first branch has just forwarded a change,
        // needUpdate is false and the values already match, so the listener is not called twice.
        if (needUpdate && (mLastViewPortAngle != mLastViewportConfig.getViewportAngle()
                || mLastViewPortGroup != mLastViewportConfig.getViewGroup())) {
            if (listener != null) {
                LogUtil.d("lp-release", "update request from on buffer release to unity");
                listener.onViewportUpdateRequested(mLastViewportConfig);
            }
            mLastViewPortAngle = mLastViewportConfig.getViewportAngle();
            mLastViewPortGroup = mLastViewportConfig.getViewGroup();
            needUpdate = false;
        }


        // With three or more values the array is read as an x/_/z direction and element 1 is
        // ignored; with one or two values the first is used as given.
        float rotation = rotations[0];

        if(rotations.length > 2){
            rotation = rotateToFaceCamerai(rotations[0], rotations[2]);
        }

        // setHeadRotation returns the config, so notification follows in the same chain with the
        // head-rotation event code.
        mViewportConfig.setHeadRotation(rotation)
                .notifyObservers(mEventHandler,
                VIEWPORT_UPDATE_EVENT);

        LogUtil.d(TAG, result);

        return result;
    }

    @Override
    public abstract boolean canReleaseSurfaceImmediately();

    public abstract long getBitrateEstimate();

    public abstract long getBufferedPosition();

    public ViewportConfig getConfig() {
        return mViewportConfig;
    }

    public abstract long getDuration();

    public abstract int getFormatHeight();

    public abstract int getFormatWidth();

    public int getPlaybackState() {
        return mState;
    }

    @Override
    public abstract T getPlayer();

    public abstract long getPosition();

    public abstract ViewportConfig getTransform(Long currentPosition);

    public abstract boolean isReady();

    /**
     * Default no-op; lock and unlock are hooks for subclasses.
     */
    public void lock() {
    }

    @Override
    public abstract void pause();

    public abstract void playNextSource(ClientConfig clientConfig);

    @Override
    public abstract void release();

    /**
     * Removes every observer of the config, including any registered outside this class.
     */
    public void removeAllConfigObservers(){
        if(mViewportConfig != null){
            mViewportConfig.deleteObservers();
        }
    }

    public void removeConfigObserver(Observer observer){
        if(mViewportConfig != null){
            mViewportConfig.deleteObserver(observer);
        }
    }

    public abstract void restart();

    public abstract void setPosition(long position);

    @Override
    public abstract void setSurface(Surface surface);

    @Override
    public abstract void start();

    public void unlock() {
    }

    @Override
    public void update(Observable observable, Object o) {
        // Casts without a check, so any Observable other than a ViewportConfig throws; later calls
        // then work on the new config.
        mViewportConfig = (ViewportConfig) observable;
    }

    /**
     * Adds the delta as given, with none of the scaling the gesture path applies.
     */
    public void updateRotationFromController(float rotation){
        if(mViewportConfig != null){
            mViewportConfig.setRotation(mViewportConfig.getRotation() + rotation)
                    .notifyObservers(mEventHandler,
                            VIEWPORT_TRANSLATION_EVENT);
        }
    }

    public void updateRotationFromGesture(float rotation){
        if(mViewportConfig != null){
            // Degrees are scaled before the radian conversion: a 10 degree gesture becomes 90
            // degrees, about 1.571 radians.
            mViewportConfig.setRotation(mViewportConfig.getRotation() + (float) Math.toRadians(rotation * TOUCH_SENSITIVITY))
                    .notifyObservers(mEventHandler,
                            VIEWPORT_TRANSLATION_EVENT);
        }
    }

    /**
     * Event codes given to notifyObservers: 0 follows a head-rotation change, 1 follows a rotation
     * change.
     */
    private static final int VIEWPORT_UPDATE_EVENT = 0;

    private static final int VIEWPORT_TRANSLATION_EVENT = 1;

    /**
     * Multiplier applied to gesture rotation before it is converted to radians.
     */
    public static final float TOUCH_SENSITIVITY = 9.0f;
}
