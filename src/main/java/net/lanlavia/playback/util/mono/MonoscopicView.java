/*
 * Shows a video surface in a GL view that the user looks around by turning the device and dragging
 * a finger. start builds a MonoscopicRenderer. When the GL surface is created, the renderer gets a
 * Surface from SceneRenderer, drawn from a video layer and an optional overlay, and hands it to
 * the VideoProxyAdapter. Sensor events feed device rotation into the renderer and drags feed tilt
 * and yaw. Each frame combines them into one MVP matrix and a rotation value for the controller.
 * start must run before onResume or onPause, because they use the sensor objects it creates.
 */
package net.lanlavia.playback.util.mono;

import android.content.Context;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.lanlavia.playback.R;
import net.lanlavia.playback.util.mono.scene.AngleMath;
import net.lanlavia.playback.util.mono.scene.OverlayLayer;
import net.lanlavia.playback.util.mono.scene.SceneLayer;
import net.lanlavia.playback.util.mono.scene.SceneRenderer;
import net.lanlavia.playback.util.mono.scene.SurfaceLayer;
import net.lanlavia.playback.util.mono.scene.VideoProxyAdapter;

import static java.lang.Math.cos;
import static java.lang.Math.pow;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public final class MonoscopicView extends GLSurfaceView {
    private MonoscopicRenderer renderer;
    private SensorManager sensorManager;
    private Sensor rotationSensor;
    private SensorOrientationListener sensorListener;
    private TouchRotationListener touchListener;

    public MonoscopicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // prevent render context from being released on pause
        setPreserveEGLContextOnPause(true);
    }

    
    /**
     * Runs on the GL thread. Sensor and touch updates arrive through synchronized setters, and
     * onDrawFrame reads the matrices under the same lock.
     */
    static class MonoscopicRenderer implements Renderer {

        private Surface mSurface;

        // Records the GLSurfaceView orientation in rotation vector form
        private final float[] mDeviceRotationMatrix = new float[16];      // Current device rotation
        private final float[] mTouchRotationMatrix = new float[16];       // Current screen tilt rotation
        private final float[] mWorldRotationMatrix = new float[16];       // Current screen yaw rotation

        // Records the net rotation to be applied to the world
        private float mYawTarget = 0;    // Current touch yaw
        private float mDeviceRoll = 0;   // Current device roll
        private float mInitialRoll;         // Initial device roll
        private float mInitialYaw;          // Initial touch yaw

        private float mTiltAngle;         // Screen tilt
        private float mTiltDirection;       // Screen tilt direction

        // Construct a view matrix so as to render the scene and then construct a projection matrix that
        // will apply perspective to our scene.

        private final float[] projectionMatrix = new float[16];       // Camera view Projection matrix.
        private final float[] mvpMatrix = new float[16];              // The final MVP Matrix that will be used for rendering.

        private boolean mHasInitialRoll; // Is the device roll set?
        private boolean mHasInitialYaw;  // Is the user yaw set?

        private final float[] mViewModelMatrix = new float[16];
        private final float[] mDeviceWorldMatrix = new float[16];

        private final List<SceneLayer> mLayers = new ArrayList<>();
        private final VideoProxyAdapter controller;

        private final SceneRenderer sceneRenderer;

        /**
         * Run on the GL thread right after the Surface reaches the controller; setup sets it to
         * post onReady to the UI thread.
         */
        Runnable readyCallback;

        public MonoscopicRenderer(Context context, VideoProxyAdapter controller) {
            sceneRenderer = SceneRenderer.getInstance();

            // Initialize appropriate matrices
            Matrix.setIdentityM(mDeviceRotationMatrix, 0);
            Matrix.setIdentityM(mTouchRotationMatrix, 0);
            Matrix.setIdentityM(mWorldRotationMatrix, 0);

            this.controller = controller;

            mLayers.add( new SurfaceLayer(controller));

            if ( this.controller.isOverlayEnabled() ) {
                mLayers.add(new OverlayLayer(context));
            }
            
            
        }

        /**
         * Returns early once a Surface exists, so even if onSurfaceCreated runs again, the
         * Surface, the controller calls and readyCallback happen only once per renderer.
         */
        private void createSurface(){
            if(mSurface != null){
                return;
            }

            //Use sceneRenderer
            int width = 4096;int height = 2048;

            // The Surface has a fixed 4096 x 2048 size, independent of the view size given to
            // onSurfaceChanged.
            mSurface = sceneRenderer.createSurface(width,height,mLayers);
            // The controller receives the Surface before onSurfaceReady, so its ready handling can
            // already use it.
            controller.setSurface(mSurface);
            controller.onSurfaceReady();
            if (readyCallback != null) {
                readyCallback.run();
            }
        }

        /**
         * Rotates by -mTiltAngle degrees about an axis in the x-y plane at mTiltDirection radians;
         * with direction 0 the axis is (1, 0, 0), so a tilt of 10 becomes a -10 degree turn about
         * x.
         */
        private void updateTiltMatrix(){
            float x = (float) cos(mTiltDirection);
            float y = (float) sin(mTiltDirection);
            float z = 0;

            Matrix.setRotateM(mTouchRotationMatrix, 0, -mTiltAngle, x, y, z);
        }

        Surface getSurface(){
            return mSurface;
        }

        /**
         * The sensor listener passes the azimuth in degrees here; the first nonzero value becomes
         * the reference that onDrawFrame subtracts, until captureRoll replaces it.
         */
        synchronized void onDeviceRoll(float roll){
            if(roll != 0 && !mHasInitialRoll){
                mHasInitialRoll = true;
                mInitialRoll = roll;
            }

            mDeviceRoll = roll;
        }

        synchronized void onDeviceRotation(float[] rotationMatrix, float deviceRoll){
            // Copies the values so that later writes to the sensor listener's array don't reach
            // the renderer between frames.
            System.arraycopy(rotationMatrix, 0, mDeviceRotationMatrix, 0, mDeviceRotationMatrix.length);
            mTiltDirection = -deviceRoll;
            updateTiltMatrix();
        }

        void captureRoll(){
            mInitialRoll = mDeviceRoll;
        }

        synchronized void setTilt(float tilt){
            mTiltAngle = tilt;
            updateTiltMatrix();
        }

        // Stores the current yaw as the reference yaw
        void captureYaw(){
            mInitialYaw = mYawTarget;
        }

        /**
         * Stores the yaw negated and builds a rotation about y in degrees, so y = 30 turns the
         * world -30 degrees; the first nonzero y also becomes the yaw reference.
         */
        synchronized void setTouchYaw(float y){
            mYawTarget = -y;

            if(y != 0 && !mHasInitialYaw){
                mHasInitialYaw = true;
                mInitialYaw = mYawTarget;
            }

            Matrix.setRotateM(mWorldRotationMatrix, 0, mYawTarget, 0, 1, 0);
        }

        public void release(){
            sceneRenderer.shutdown();
        }

        @Override
        public void onDrawFrame(GL10 unused) {

            // Both products are built under the lock so an update can't change a matrix between
            // them. The view is tilt x device x yaw, so points get the yaw first and the tilt
            // last.
            synchronized (this){
                Matrix.multiplyMM(mDeviceWorldMatrix, 0, mDeviceRotationMatrix, 0, mWorldRotationMatrix, 0);
                Matrix.multiplyMM(mViewModelMatrix, 0, mTouchRotationMatrix, 0, mDeviceWorldMatrix, 0);
            }

            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mViewModelMatrix, 0);

            // Takes the device and touch offsets from their captured references, turns each around
            // as 360 minus its normalized value, and normalizes the sum.
            float rotation = AngleMath.normalize((360f - AngleMath.normalize(mDeviceRoll - mInitialRoll)) + (360f - AngleMath.normalize(mYawTarget - mInitialYaw)));

            // setRendering brackets the rotation update and the draw; the text returned by
            // updateRotation is kept for getDebugMessage.
            controller.setRendering(true);
            debugMessage = controller.updateRotation(rotation);

            sceneRenderer.draw(mvpMatrix, 0);
            controller.setRendering(false);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            // Uses a 90 degree vertical field of view and the view's aspect ratio, so a 1920 x
            // 1080 view gives 1.78, with near and far planes at 0.1 and 100.
            Matrix.perspectiveM(projectionMatrix,0, 90, (float) width / height, 0.1f, 100f);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            sceneRenderer.init();
            createSurface();
        }

        public String debugMessage = "";

    }

    /**
     * Turns drags into an accumulated touch position, whose x drives the renderer's yaw and whose
     * y drives its tilt, and reports short, small taps as clicks.
     */
    static class TouchRotationListener implements View.OnTouchListener{

        private final PointF mPreviousPoint = new PointF();
        private final PointF mDownPoint = new PointF();
        private final PointF mTouchPosition = new PointF();
        private long mDownTime = -1;

        private final int mClickThreshold;

        private final MonoscopicRenderer mRenderer;

        public TouchRotationListener(Context context, MonoscopicRenderer renderer){
            mRenderer = renderer;
            mClickThreshold =  context.getResources().getDimensionPixelSize(R.dimen.click_threshold);
        }

        float getTouchX(){
            return mTouchPosition.x;
        }

        /**
         * Set by the sensor listener to the negated device roll in radians and read in
         * ACTION_MOVE; volatile makes a write from one thread visible to the other.
         */
        private volatile float mYawOffset;

        public void setYawOffset(float yawOffset){
            mYawOffset = -yawOffset;
        }

        // Updates the touch position and rotation matrix in the renderer
        void updatePosition(float x, float y){
            mTouchPosition.x = x;
            mTouchPosition.y = y;

            mRenderer.setTilt(mTouchPosition.y);
            mRenderer.setTouchYaw(mTouchPosition.x);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // MotionEvent reports input details from the touch screen
            // and other input controls.

            switch (event.getAction()){

                case MotionEvent.ACTION_DOWN:
                    mPreviousPoint.set(event.getX(), event.getY());
                    mDownPoint.set(event.getX(), event.getY());
                    mDownTime = System.currentTimeMillis();
                    return true;

                // A click needs the finger to end less than click_threshold pixels from the down
                // point and less than 300 ms after it.
                case MotionEvent.ACTION_UP:
                    if(mDownTime > -1){
                        double dist = sqrt(pow(event.getX() - mDownPoint.x, 2) + pow(event.getY() - mDownPoint.y, 2));

                        if(dist < mClickThreshold){
                            long time = System.currentTimeMillis() - mDownTime;

                            if(time < 300){
                                v.performClick();
                            }
                        }
                    }
                    return true;

                case MotionEvent.ACTION_MOVE:
                    // Modify rotational angles according to movement
                    float dx = (event.getX() - mPreviousPoint.x) / 25f;
                    // Drags are divided by 25, so a 100 pixel drag is 4 units, which the renderer
                    // uses as degrees.
                    float dy = (event.getY() - mPreviousPoint.y) / 25f;

                    mPreviousPoint.set(event.getX(), event.getY());

                    // Rotates the drag vector by mYawOffset radians so drags follow the screen as
                    // the device rolls; with offset 0, a 100 pixel drag to the right moves x by
                    // -4, which gives a yaw target of +4.
                    double a = mYawOffset;
                    float cosA = (float) cos(a);
                    float sinA = (float) sin(a);

                    mTouchPosition.x -= cosA * dx - sinA * dy;
                    mTouchPosition.y += sinA * dx + cosA * dy;

                    mRenderer.setTilt(mTouchPosition.y);
                    mRenderer.setTouchYaw(mTouchPosition.x);

                    return true;

                default:
                    return false;

            }


        }
    }

    private class SensorOrientationListener implements SensorEventListener
    {
        private final float[] rotationMatrix = new float[16];
        private final float[] remappedMatrix = new float[16];
        private final float[] orientationAngles = new float[3];

        public OrientationListener listener;


        float getAzimuth(){
            return (float) Math.toDegrees(orientationAngles[0]);
        }

        float getPitch(){
            return (float) Math.toDegrees(orientationAngles[1]);
        }

        float getRoll(){
            return (float) Math.toDegrees(orientationAngles[2]);
        }

        @Override
        public void onSensorChanged(SensorEvent event)
        {
            // Builds a 4 x 4 matrix from the rotation vector, remaps it with X and minus Z, and
            // reads azimuth, pitch and roll in radians from the remapped copy.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);
            SensorManager.getOrientation(remappedMatrix, orientationAngles);

            float roll = orientationAngles[2];
            // The roll in radians goes to the touch listener and, as the tilt direction, to the
            // renderer.
            touchListener.setYawOffset(roll);

            // The renderer gets the unremapped matrix turned 90 degrees about x, while the angles
            // come from the remapped one; the azimuth in degrees is what the renderer stores as
            // its roll.
            Matrix.rotateM(rotationMatrix, 0, 90f, 1f, 0f, 0f);
            renderer.onDeviceRotation(rotationMatrix, roll);
            renderer.onDeviceRoll(getAzimuth());

            if(listener != null){
                listener.onOrientationChanged();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    public void releaseRenderer(){
        renderer.release();
    }

    /**
     * The GL ES 2 version and the renderer are set before the render thread starts. The sensor
     * listener is only created here; onResume registers it.
     */
    public void start(Context context, VideoProxyAdapter controller, OrientationListener listener) {

        renderer = new MonoscopicRenderer(context, controller);

        // Set up GLSurfacView
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_CONTINUOUSLY);

        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        sensorListener = new SensorOrientationListener();
        sensorListener.listener = listener;

        // Set on touch listener
        touchListener = new TouchRotationListener(context, renderer);
        setOnTouchListener(touchListener);
    }

    /**
     * start() with a callback that hears on the UI thread once the video surface is ready.
     */
    public void setup(Context context, VideoProxyAdapter controller, Callback callback) {
        start(context, controller, null);
        // The callback moves from the GL thread to the UI thread through View.post.
        renderer.readyCallback = () -> post(callback::onReady);
    }

    /**
     * Moves the touch position to match the device, so an azimuth of 189 gives x = 0 and a pitch
     * of 20 gives y = 30. Both references are then captured, so the rotation in onDrawFrame
     * restarts from here.
     */
    public void syncRotation(){
        float azimuth = -(189f - sensorListener.getAzimuth());
        float pitch = (sensorListener.getPitch() + 10f);
        touchListener.updatePosition(azimuth, pitch);
        renderer.captureRoll();
        renderer.captureYaw();
    }

    public Surface getCurrentSurface(){
        return renderer.getSurface();
    }

    public String getDebugMessage(){
        return renderer.debugMessage;
    }

    public float getDeviceRoll(){
        return sensorListener.getRoll();
    }

    /**
     * Right after syncRotation, touchX equals the azimuth minus 189, so this returns 0 until a
     * drag or a change in azimuth moves one of them.
     */
    public float getUIRotationOffset(){
        float touchX = touchListener.getTouchX();
        float azimuth = sensorListener.getAzimuth();
        return (touchX - azimuth + 189f) * -1f;
    }

    @Override
    public void onPause()
    {
        sensorManager.unregisterListener(sensorListener);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        sensorManager.registerListener(sensorListener, rotationSensor, SensorManager.SENSOR_DELAY_FASTEST);
    }

    /**
     * Called after each sensor event, once the renderer and the touch listener hold the new
     * values.
     */
    public interface OrientationListener{
        void onOrientationChanged();
    }

    public interface Callback {
        void onReady();
    }

}
