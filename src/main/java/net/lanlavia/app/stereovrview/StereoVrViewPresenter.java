package net.lanlavia.app.stereovrview;

/**
 * Plays a viewport config in the Cardboard stereo view.
 */
public interface StereoVrViewPresenter {

    StereoRenderer getStereoSceneRenderer();

    float getVideoViewAngle();

    void onResume();

    void onPause();

    void onDestroy();
}
