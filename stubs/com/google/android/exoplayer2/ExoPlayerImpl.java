package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plain stand-in for ExoPlayer's player (a modified ExoPlayer that is not rebuilt here): it keeps
 * the state, play/pause, the position on the system clock, seeks, the duration its source found,
 * and tells its listeners on the main looper. Nothing is decoded or drawn: it becomes ready once
 * the source is prepared, and ends when the position reaches a known duration.
 */
final class ExoPlayerImpl implements ExoPlayer, MediaSource.Listener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final Renderer[] renderers;
    private final Runnable end = () -> setState(STATE_ENDED);
    private MediaSource source;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = C.TIME_UNSET;
    private long positionMs;
    private long sinceMs;

    ExoPlayerImpl(Renderer[] renderers) {
        this.renderers = renderers;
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
        scheduleEnd();
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (isAdvancing() && durationMs != C.TIME_UNSET) {
            handler.postDelayed(end, Math.max(0, durationMs - positionMs));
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
            scheduleEnd();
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
        for (EventListener listener : listeners) {
            listener.onRepeatModeChanged(repeatMode);
        }
    }

    @Override
    public void seekTo(long toMs) {
        positionMs = durationMs == C.TIME_UNSET ? Math.max(0, toMs) : Math.min(Math.max(0, toMs), durationMs);
        sinceMs = SystemClock.elapsedRealtime();
        if (state == STATE_ENDED && positionMs < durationMs) {
            setState(STATE_READY);
        } else if (state == STATE_READY && positionMs == durationMs) {
            setState(STATE_ENDED);
        } else {
            scheduleEnd();
        }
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
        state = STATE_IDLE;
    }

    private void releaseSource() {
        if (source != null) {
            source.releaseSource();
            source = null;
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
        return durationMs == C.TIME_UNSET ? getCurrentPosition() : durationMs;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        return new TrackSelectionArray(new TrackSelection[renderers.length]);
    }

    @Override
    public void sendMessages(ExoPlayerMessage... messages) {
        for (ExoPlayerMessage message : messages) {
            try {
                message.target.handleMessage(message.messageType, message.message);
            } catch (ExoPlaybackException e) {
                for (EventListener listener : listeners) {
                    listener.onPlayerError(e);
                }
            }
        }
    }
}
