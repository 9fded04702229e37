package com.google.vr.sdk.widgets.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Plain stand-in for the Google VR SDK's 360 video widget (a renderer and a device, not rebuilt
 * here): it keeps the video it is asked to load and whether it renders; it decodes and draws
 * nothing.
 */
public class VrVideoView extends FrameLayout {

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType;

        public int inputFormat;
    }

    private Uri videoUri;

    private Options videoOptions;

    private boolean rendering = true;

    public VrVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadVideo(Uri uri, Options options) throws IOException {
        if (uri == null) {
            throw new IOException("no video to load");
        }
        videoUri = uri;
        videoOptions = options;
    }

    /**
     * Button settings are ignored here; the real widget shows or hides each button.
     */
    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void pauseRendering() {
        rendering = false;
    }

    public void resumeRendering() {
        rendering = true;
    }

    public void shutdown() {
        rendering = false;
        videoUri = null;
    }
}
