/*
 * Plays single-file media through ExoPlayer's extractor-based source with the default extractors.
 * It supplies no viewport transforms, and it ignores playback-parameter and repeat-mode changes.
 */
package net.lanlavia.playback.exo;

import android.net.Uri;

import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.exo.base.ExoBasePlayer;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.ViewportConfig;

public class ExoRegularPlayer extends ExoBasePlayer {

    public ExoRegularPlayer(AbstractPlayer.PlayerBridge playback, ClientConfig config, BufferConfig bufferConfig,
            ViewportConfig vc, boolean debug) {
        super(playback, config, bufferConfig, vc, debug);
    }

    @Override
    protected MediaSource getSource(Uri uri, DataSource.Factory dataSourceFactory) {
        DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Passing no handler or listener means load events are not reported. Unlike the HLS
        // player, this source never calls the bridge's onPlayingChanged.
        return new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory, null, null);
    }

    @Override
    public ViewportConfig getTransform(Long presentationTimeUs) {
        // No transforms are queued for this kind of media, so every presentation time gets null.
        return null;
    }

    @Override
    public boolean isPlaying() {
        // Same rule as the HLS player: playing unless there is no player or its state is 1 or 4.
        return mPlayer != null && mPlayer.getPlaybackState() != 1 && mPlayer.getPlaybackState() != 4;
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }
}
