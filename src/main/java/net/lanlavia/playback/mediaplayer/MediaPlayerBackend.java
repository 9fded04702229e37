/*
 * Plays the configured URL through Android's MediaPlayer. The constructor, playNextSource and
 * restart each set a data source and call prepareAsync. onPrepared then marks the player ready,
 * notifies the bridge and starts playback at once. Completion and error clear the ready flag
 * again. mState is set to 2 while preparing, 3 once prepared, 4 on completion and 1 on error or
 * before loading the next source.
 */
package net.lanlavia.playback.mediaplayer;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import com.google.firebase.crash.FirebaseCrash;

import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class MediaPlayerBackend extends AbstractPlayer
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private MediaPlayer player;
    private ClientConfig config;
    /**
     * Volatile so that isReady, pause and start see the value written by the MediaPlayer callbacks
     * from another thread.
     */
    private volatile boolean prepared;

    public MediaPlayerBackend(PlayerBridge playback, ClientConfig config, ViewportConfig vc) {
        mBridge = playback;
        this.config = config;
        mViewportConfig = vc;
        mIsDebug = config.isDebug();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setLooping(false);
        // If setDataSource throws, mState keeps its old value; if prepareAsync throws, mState is
        // already 2. Either failure is reported to FirebaseCrash.
        try {
            player.setDataSource(Uri.parse(this.config.getUrl()).toString());
            mState = 2;
            player.prepareAsync();
        } catch (Throwable e) {
            logMessage("Play init failed");
            FirebaseCrash.report(e);
        }
    }

    private void logMessage(String msg) {
        if (mIsDebug) {
            // Errors reach the bridge only in debug mode; otherwise logMessage does nothing.
            mBridge.onError(msg);
        }
    }

    public MediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public boolean canReleaseSurfaceImmediately() {
        return false;
    }

    @Override
    public long getBitrateEstimate() {
        // -1 means no bitrate estimate is available from this backend.
        return -1;
    }

    @Override
    public long getBufferedPosition() {
        // Returns the playback position, so the buffered position always equals the current
        // position.
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getFormatHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getFormatWidth() {
        return player.getVideoWidth();
    }

    @Override
    public Object getPlayer() {
        return getMediaPlayer();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public ViewportConfig getTransform(Long presentationTimeUs) {
        return null;
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
    public boolean isReady() {
        return prepared;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = 4;
        prepared = false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mState = 1;
        logMessage("Codec error...");
        prepared = false;
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
        // which leaves mState at 4.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = 3;
        prepared = true;
        // onVideoReady is sent on every successful prepare, before playback starts.
        mBridge.onVideoReady();
        // Playback starts as soon as preparation finishes, with no separate start call needed.
        player.start();
    }

    @Override
    public void pause() {
        // Calls made before preparation finishes are ignored rather than passed to MediaPlayer.
        if (prepared) {
            player.pause();
        }
    }

    @Override
    public void playNextSource(ClientConfig config) {
        mState = 1;
        this.config = config;
        if (prepared) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
        // reset returns the player to its idle state, which is required before setDataSource can
        // be called again.
        player.reset();
        try {
            player.setDataSource(Uri.parse(this.config.getUrl()).toString());
            mState = 2;
            player.prepareAsync();
        } catch (Throwable e) {
            logMessage("Play next failed");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void release() {
        // The released instance cannot be used again; only restart creates a new one.
        player.release();
        prepared = false;
    }

    @Override
    public void restart() {
        // Rebuilds the player the same way the constructor does, with the same listeners, and
        // loads the current config's URL.
        player.release();
        prepared = false;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setLooping(false);
        try {
            player.setDataSource(Uri.parse(config.getUrl()).toString());
            mState = 2;
            player.prepareAsync();
        } catch (Throwable e) {
            logMessage("Play init failed");
            FirebaseCrash.report(e);
        }
    }

    @Override
    public void setPosition(long positionMs) {
        // The position is narrowed to int because MediaPlayer.seekTo takes int milliseconds.
        player.seekTo((int) positionMs);
    }

    @Override
    public void setSurface(Surface surface) {
        LogUtil.d(TAG, "setSurface, surface = " + surface + ", player = " + player);
        player.setSurface(surface);
    }

    @Override
    public void start() {
        // Skipped before preparation finishes and while already playing.
        if (prepared && player.isPlaying() == false) {
            player.start();
        }
    }
}
