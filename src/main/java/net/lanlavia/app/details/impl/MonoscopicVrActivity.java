/*
 * Full-screen activity that plays one mono video in a VR video widget, taking its address from the
 * launching intent's playback_preview_url extra. onCreate hides the system bars, binds the views,
 * turns off the widget's fullscreen, stereo and info buttons, then loads the video. Pause, resume
 * and destroy are forwarded to the widget, so rendering stops while paused and the widget is shut
 * down before the activity goes. The stereo-mode button returns the launching intent as an OK
 * result and finishes, leaving the caller to decide what opens next.
 */
package net.lanlavia.app.details.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.vr.sdk.widgets.video.VrVideoView;

import java.io.IOException;

import net.lanlavia.app.R;
import net.lanlavia.sharelib.LogUtil;

public class MonoscopicVrActivity extends AppCompatActivity  {

    @BindView(R.id.video_view)
    VrVideoView mVideoWidgetView;

    /**
     * Sets mono input and the local input-format value, shows the widget and starts loading; an
     * IOException from loadVideo is logged and not rethrown, so the activity stays open.
     */
    private void loadPreview(String playbackUrl) {
        VrVideoView.Options playbackOptions = new VrVideoView.Options();
        playbackOptions.inputType = VrVideoView.Options.TYPE_MONO;
        int IS_ASSET_FORMAT = 1;
        playbackOptions.inputFormat = IS_ASSET_FORMAT;
        Uri previewUrl = Uri.parse(playbackUrl);
        try {
            mVideoWidgetView.setVisibility(View.VISIBLE);
            mVideoWidgetView.loadVideo(previewUrl, playbackOptions);
        } catch (IOException  ex) {
            LogUtil.e(ex);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_vr_preview);
        // Binding must follow setContentView so the views exist, and it must come before the
        // widget buttons are configured below.
        ButterKnife.bind(this);
        mVideoWidgetView.setFullscreenButtonEnabled(false);
        mVideoWidgetView.setStereoModeButtonEnabled(false);
        mVideoWidgetView.setInfoButtonEnabled(false);
        Intent intent = getIntent();
        if (intent != null) {
            String playbackPreviewUrl = intent.getStringExtra("playback_preview_url");
            loadPreview(playbackPreviewUrl);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroy the widget and free memory.
        mVideoWidgetView.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Prevent the view from consuming CPU resources when the activity is paused.
        mVideoWidgetView.pauseRendering();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume the 3D rendering.
        mVideoWidgetView.resumeRendering();
    }

    @OnClick(R.id.stereo_mode)
    public void onStereoMode() {
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
