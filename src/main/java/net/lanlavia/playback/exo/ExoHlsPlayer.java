/*
 * Plays HLS streams through ExoPlayer and keeps a small time-ordered queue of viewport transforms,
 * so a renderer can ask which transform applies at a given presentation time. Each sample read by
 * the source reaches scheduleTransform, which builds a ViewportConfig from the sample's Format and
 * the matching quality entry and appends it to a ten-slot ring. getTransform returns the newest
 * entry that has already started and drops the older entries behind it. The ring state
 * (startTimeUs, configs, readPos, length) is shared by these two paths under one lock. Load start
 * and completion callbacks also tell the bridge whether loading is in progress.
 */
package net.lanlavia.playback.exo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import net.lanlavia.playback.AbstractPlayer;
import net.lanlavia.playback.exo.base.ExoBasePlayer;
import net.lanlavia.playback.format.config.BufferConfig;
import net.lanlavia.playback.format.config.ClientConfig;
import net.lanlavia.playback.format.config.PeriodConfig;
import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class ExoHlsPlayer extends ExoBasePlayer {

    private static final String LOG_TAG = ExoHlsPlayer.class.getName();
    private static final int CAPACITY = 10;
    /**
     * Parallel with configs: slot i holds the start time of configs[i], and getTransform compares
     * it against the presentation time it is asked about.
     */
    private long[] startTimeUs = new long[CAPACITY];
    private ViewportConfig[] configs = new ViewportConfig[CAPACITY];
    /**
     * Slot of the oldest live entry; logical entry k lives at (readPos + k) % CAPACITY.
     */
    private int readPos = 0;
    /**
     * Number of live entries, from 0 to CAPACITY.
     */
    private int length = 0;
    private ReentrantLock lock = new ReentrantLock();

    public ExoHlsPlayer(AbstractPlayer.PlayerBridge playback, ClientConfig config, BufferConfig bufferConfig,
            ViewportConfig vc, boolean debug) {
        super(playback, config, bufferConfig, vc, debug);
    }

    /**
     * The caller passes the sample's presentation time as timeMs and its formatId as duration.
     * timeMs is both the stored start time and the viewport timestamp, so it must share a unit
     * with the times later given to getTransform.
     */
    private void scheduleTransform(Format format, long timeMs, int duration) {
        // A format with no view group, or one past the quality list, adds nothing: with 3
        // qualities, viewGroup 3 returns here.
        if (format.viewGroup == -1
                || format.viewGroup >= mViewportConfig.getQualities().size()) {
            return;
        }
        PeriodConfig periodConfig = PeriodConfig.fromFormat("playing", format, timeMs, duration)
                .setBitrateEstimate(mBitrateEstimate);
        QualityConfig qualityConfig = mViewportConfig.getQualities().get(format.viewGroup);
        // Layout fields come from the quality entry for this view group, while the viewport angle
        // and timestamp come from this sample.
        ViewportConfig vc = new ViewportConfig()
                .setProjection(qualityConfig.getProjection())
                .setViewGroup(format.viewGroup)
                .setStereoType(qualityConfig.getStereoType())
                .setFaceOrder(qualityConfig.getFaceOrder())
                .setSmoothStep(qualityConfig.isSmoothStep())
                .setOffsetZ(qualityConfig.getOffsetZ())
                .setViewportNum(qualityConfig.getNumViewports())
                .setExpansionCoeff(qualityConfig.getExpansionCoeff())
                .setViewportAngle(format.viewAngle)
                .setTimestamp(timeMs)
                .setPeriodConfig(periodConfig);

        // Listener callbacks run on the main looper, and the lock keeps this append from
        // interleaving with getTransform on any other thread.
        lock.lock();
        // The write slot is just past the newest entry: with readPos 8 and length 4 it is (8 + 4)
        // % 10 = 2.
        configs[(readPos + length) % CAPACITY] = vc;
        startTimeUs[(readPos + length) % CAPACITY] = timeMs;
        // A full ring overwrites its oldest entry, so the newest CAPACITY transforms stay.
        if (length < CAPACITY) {
            length++;
        } else {
            // When the ring is full the write slot equals readPos, so advancing readPos makes the
            // next entry the oldest.
            readPos = (readPos + 1) % CAPACITY;
        }
        lock.unlock();
        LogUtil.d(LOG_TAG, "lp-glitching: start time transform: " + timeMs + " " +
                format.viewAngle + " " + format.viewGroup + " " + duration);
    }

    public float getLastViewPortAngle() {
        return mLastViewPortAngle;
    }

    @Override
    protected MediaSource getSource(Uri uri, DataSource.Factory dataSourceFactory) {
        // Callbacks are posted through a main-looper Handler. Only onSampleRead feeds the
        // transform ring; the other callbacks log or notify the bridge.
        return new HlsMediaSource(uri, dataSourceFactory, 5, new Handler(Looper.getMainLooper()),
                new AdaptiveMediaSourceEventListener() {
                    @Override
                    public void onDownstreamFormatChanged(int sourceId, Format format, int formatTrigger,
                            Object trackSelectionData, long mediaTimeMs) {
                        // Formats of types other than 0 and 2 are ignored.
                        if (sourceId != 0 && sourceId != 2) {
                            return;
                        }
                        LogUtil.d(LOG_TAG, "onDownstreamFormatChanged: " + format.toString()
                                + " " + mediaTimeMs);
                    }

                    @Override
                    public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                            int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                            long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
                        if (trackType != 0 && trackType != 2) {
                            return;
                        }
                        LogUtil.d(LOG_TAG, dataSpec.uri.getLastPathSegment()
                                + " (cancel loading, uri: " + dataSpec.uri.toString() + ", format: "
                                + trackFormat.toString() + ")");

                    }

                    @Override
                    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                            int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                            long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded,
                            int duration) {
                        // Runs before the type filter, so completion of any track type reports
                        // loading as finished.
                        mBridge.onPlayingChanged(false);
                        LogUtil.d(LOG_TAG, "lp-loading-end: " + dataSpec.uri.getLastPathSegment() + " : " + dataSpec.uri.toString());
                        if (trackFormat != null) {
                            // Bitrate is divided by 1000000 in integer arithmetic, so 2500000
                            // prints as " 2" mbps.
                            LogUtil.d(LOG_TAG, "lp-loading-end-: " + duration + " - "
                                    + String.format("%2d", trackFormat.bitrate / 1000000) + " mbps - " + trackFormat.viewAngle + "d");
                        }
                        if (trackType != 0 && trackType != 2) {
                            return;
                        }
                        PeriodConfig periodConfig = PeriodConfig
                                .fromFormat("finish loading", trackFormat, mediaStartTimeMs, duration)
                                .setBitrateEstimate(mBitrateEstimate);
                        LogUtil.d(LOG_TAG, periodConfig.toString());
                    }

                    @Override
                    public void onLoadError(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                            int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                            long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded,
                            IOException error, boolean wasCanceled) {
                        if (trackType != 0 && trackType != 2) {
                            return;
                        }
                        LogUtil.d(LOG_TAG, dataSpec.uri.getLastPathSegment() + " (error, uri: " + dataSpec.uri.toString() + ")");
                    }

                    @Override
                    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
                            int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs,
                            long mediaEndTimeMs, long elapsedRealtimeMs, int duration) {
                        LogUtil.d(LOG_TAG, "lp-loading-start: " + dataSpec.uri.getLastPathSegment()
                                + " : " + dataSpec.uri.toString() + ")");
                        // Runs before the type filter, so any track type starting a load reports
                        // loading as active.
                        mBridge.onPlayingChanged(true);
                        if (trackFormat != null) {
                            LogUtil.d(LOG_TAG, "lp-loading-start-: " + duration + " - "
                                    + String.format("%2d", trackFormat.bitrate / 1000000) + "mbps - " + trackFormat.viewAngle + "d");
                        }
                        if (trackType != 0 && trackType != 2) {
                            return;
                        }
                        PeriodConfig periodConfig = PeriodConfig
                                .fromFormat("start loading", trackFormat, mediaStartTimeMs, duration)
                                .setBitrateEstimate(mBitrateEstimate);
                        LogUtil.d(LOG_TAG, periodConfig.toString());
                    }

                    @Override
                    public void onSampleRead(Format format, long presentationTimeUs, int formatId) {
                        LogUtil.d(LOG_TAG, "onSampleRead " + presentationTimeUs + " - "
                                + getPosition() + " - " + format.viewAngle + " - " + format.bitrate);
                        // Samples are not filtered by type here; scheduleTransform drops those
                        // whose view group has no quality entry.
                        scheduleTransform(format, presentationTimeUs, formatId);
                    }

                    @Override
                    public void onUpstreamDiscarded(int type, long mediaStartTimeMs, long mediaEndTimeMs) {
                        if (type != 0 && type != 2) {
                            return;
                        }
                        LogUtil.d(LOG_TAG, "onUpstreamDiscarded");
                    }

                });
    }

    /**
     * The scan runs from newest to oldest and takes the first entry whose start time is at or
     * before presentationTimeUs. If every entry starts later, or the ring is empty, the result is
     * null and nothing is removed. Both loops assume entries were queued in non-decreasing start
     * time.
     */
    @Override
    public ViewportConfig getTransform(Long presentationTimeUs) {
        lock.lock();
        ViewportConfig res = null;
        for (int id = length - 1; id >= 0; id--) {
            if (presentationTimeUs.longValue() >= startTimeUs[(readPos + id) % CAPACITY]) {
                res = configs[(readPos + id) % CAPACITY];
                break;
            }
        }

        // Counting from 1 never tests the oldest entry against itself. Each further entry that has
        // started pushes the head forward. Example: starts [0, 100, 200] with time 150 give shift
        // 2, so the 0 entry is dropped and the 100 entry, the one returned, becomes the head.
        int shift = 1; // remove older transforms
        while (shift < length && presentationTimeUs >= startTimeUs[(readPos + shift) % CAPACITY]) {
            shift++;
        }

        // Removes shift - 1 entries; with shift 1 (length 0 or 1, or no later entry started) the
        // ring is unchanged.
        readPos = (readPos + shift - 1) % CAPACITY;
        length -= shift - 1;

        LogUtil.d(LOG_TAG, "lp-transform: getting transform: " + presentationTimeUs + " : "
                + length);

        if (res != null) {
            LogUtil.d(LOG_TAG, "lp-transform: getting transform: " + presentationTimeUs
                    + " : " + res.getViewportAngle() + " : " + res.getHeadRotation() + " : "
                    + res.getViewGroup() + " : " + length);
        }
        lock.unlock();
        return res;
    }

    @Override
    public boolean isPlaying() {
        // True only when a player exists and its playback state is neither 1 nor 4.
        return mPlayer != null && mPlayer.getPlaybackState() != 1 && mPlayer.getPlaybackState() != 4;
    }

    @Override
    public void rewind() {
        // Clears the ring so transforms queued for later times are not returned after the seek
        // back to zero.
        readPos = 0;
        length = 0;
        mPlayer.seekTo(0);
    }

    @Override
    public void setSurface(Surface surface) {
        super.setSurface(surface);
    }

    public boolean shouldShowLoadingIndicator() {
        // Unlike isPlaying, this reads mPlayer without a null check, so mPlayer must already
        // exist.
        return (mPlayer.getPlaybackState() == 2
                || mPlayer.getPlaybackState() == 1);
    }

}
