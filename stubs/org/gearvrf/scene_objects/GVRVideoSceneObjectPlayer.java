package org.gearvrf.scene_objects;

import android.view.Surface;

/**
 * Plain stand-in for GearVRf's GVRVideoSceneObjectPlayer (a customised GearVRf engine that is not
 * rebuilt here): the player a video scene object drives.
 */
public interface GVRVideoSceneObjectPlayer<T> {

    T getPlayer();

    void setSurface(Surface surface);

    void release();

    boolean canReleaseSurfaceImmediately();

    boolean isPlaying();

    void pause();

    void start();
}
