package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plain stand-in for ExoPlayer's player (a modified ExoPlayer that is not rebuilt here): it keeps
 * the state, play/pause, the position on the system clock, seeks, the duration its source found,
 * and tells its listeners on the main looper. Nothing is decoded or drawn: it becomes ready once
 * the source is prepared, and ends when the position reaches a known duration. Where the source
 * found a group of two video tracks or more, the selector's factory makes the video renderer's
 * selection over all of them (one track gets none, as ExoPlayer's selector adapts only over
 * several); as the clock passes each segment of the selected track, the selection is updated with
 * the position and what is buffered (all up to the buffered position is available) and the
 * source reads that segment.
 */
final class ExoPlayerImpl implements ExoPlayer, MediaSource.Listener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Renderer[] renderers;
    private final TrackSelection.Factory selectionFactory;
    private final Runnable end = () -> setState(STATE_ENDED);
    private final Runnable read = this::readSegment;
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long sinceMs;
    private TrackSelection selection;
    /** Where the segment last read ends, in microseconds; C.TIME_UNSET reads at the position. */
    private long segmentEndUs = C.TIME_UNSET;

    ExoPlayerImpl(Renderer[] renderers, TrackSelection.Factory selectionFactory) {
        this.renderers = renderers;
        this.selectionFactory = selectionFactory;
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        releaseSource();
        source = mediaSource;
        positionMs = 0;
        segmentEndUs = C.TIME_UNSET;
        setState(STATE_BUFFERING);
        mediaSource.prepareSource(this, true, this);
    }

    @Override
    public void onSourceInfoRefreshed(Timeline timeline, Object manifest) {
        handler.post(() -> {
            if (source == null) {
                return;
            }
            durationMs = timeline.durationMs;
            TrackGroup group = source.getTrackGroup();
            if (group != null && group.length > 1) {
                int[] tracks = new int[group.length];
                for (int i = 0; i < tracks.length; i++) {
                    tracks[i] = i;
                }
                selection = selectionFactory.createTrackSelection(group, tracks);
            }
            for (EventListener listener : listeners) {
                listener.onTimelineChanged(timeline, manifest);
            }
            setState(STATE_READY);
        });
    }

    /** The source could not be loaded: the player stops with a source error. */
    public void onSourceError(IOException error) {
        handler.post(() -> {
            if (source == null) {
                return;
            }
            setState(STATE_IDLE);
            ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
            for (EventListener listener : listeners) {
                listener.onPlayerError(exception);
            }
        });
    }

    private boolean isAdvancing() {
        return playWhenReady && state == STATE_READY;
    }

    private void setState(int newState) {
        positionMs = getCurrentPosition();
        sinceMs = SystemClock.elapsedRealtime();
        state = newState;
        if (newState == STATE_ENDED && durationMs != C.TIME_UNSET) {
            positionMs = durationMs;
        }
        schedule();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void schedule() {
        handler.removeCallbacks(end);
        handler.removeCallbacks(read);
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(end, Math.max(0, durationMs - positionMs));
        }
        if (isAdvancing() && selection != null) {
            handler.post(read);
        }
    }

    /** Once the clock passes the segment last read, updates the selection and reads the next. */
    private void readSegment() {
        long positionUs = getCurrentPosition() * 1000;
        if (positionUs >= segmentEndUs) {
            long bufferedUs = (getBufferedPosition() - getCurrentPosition()) * 1000;
            selection.updateSelectedTrack(positionUs, bufferedUs, bufferedUs);
            segmentEndUs = source.readSegment(selection, positionUs);
        }
        if (segmentEndUs != C.TIME_UNSET) {
            handler.postDelayed(read, (segmentEndUs - positionUs + 999) / 1000);
        }
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            sinceMs = SystemClock.elapsedRealtime();
            this.playWhenReady = playWhenReady;
            schedule();
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Only the listeners hear of the mode; playback still ends at the duration rather than
        // repeating as in ExoPlayer.
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void seekTo(long toMs) {
        positionMs = durationMs == C.TIME_UNSET ? Math.max(0, toMs) : Math.min(Math.max(0, toMs), durationMs);
        sinceMs = SystemClock.elapsedRealtime();
        segmentEndUs = C.TIME_UNSET;
        if (state == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
        } else if (state == STATE_READY && positionMs == durationMs) {
            setState(STATE_ENDED);
        } else {
            schedule();
        }
        // Listeners hear of the seek before this returns; ExoPlayer tells them later, once its
        // playback thread has processed it.
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    @Override
    public void stop() {
        releaseSource();
        if (state != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        releaseSource();
        handler.removeCallbacks(end);
        handler.removeCallbacks(read);
        state = STATE_IDLE;
    }

    private void releaseSource() {
        if (source != null) {
            source.releaseSource();
            source = null;
            selection = null;
        }
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        long position = positionMs + (isAdvancing() ? SystemClock.elapsedRealtime() - sinceMs : 0);
        return durationMs == C.TIME_UNSET ? position : Math.min(position, durationMs);
    }

    @Override
    public long getBufferedPosition() {
        // Once the duration is known all of it counts as buffered, unlike ExoPlayer, which reports
        // what is loaded.
        return durationMs == C.TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        TrackSelection[] selections = new TrackSelection[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            selections[i] = renderers[i] instanceof MediaCodecVideoRenderer ? selection : null;
        }
        return new TrackSelectionArray(selections);
    }

    @Override
    public void sendMessages(ExoPlayerMessage... messages) {
        for (ExoPlayerMessage message : messages) {
            try {
                // Delivered at once on the caller's thread, where ExoPlayer hands messages to its
                // playback thread.
                message.target.handleMessage(message.messageType, message.message);
            } catch (ExoPlaybackException e) {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(e);
                }
            }
        }
    }
}
