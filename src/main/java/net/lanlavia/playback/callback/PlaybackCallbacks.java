package net.lanlavia.playback.callback;

import android.graphics.Bitmap;

/** Callbacks that the playback scenes hand back to the activity. */
public interface PlaybackCallbacks {

    /** Takes a captured video frame, to save it under the capture folder and frame id. */
    interface CaptureListener {
        void onFrameCaptured(Bitmap bitmap, String captureDir, String frameId);
    }
}
