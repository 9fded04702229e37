package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.trackselection.TrackSelection;

import java.io.IOException;

/**
 * Plain stand-in for ExoPlayer's MediaSource: loads what it can of a stream for the player, and
 * where it knows the stream's video tracks, reads their segments as the player's clock passes them.
 */
public interface MediaSource {

    interface Listener {
        void onSourceInfoRefreshed(Timeline timeline, Object manifest);

        /**
         * ExoPlayer's MediaSource.Listener has no such callback; its sources report errors when
         * the player asks for them.
         */
        void onSourceError(IOException error);
    }

    void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener);

    void releaseSource();

    /** The video tracks that the prepared source found (an HLS stream's variants), or null. */
    default TrackGroup getTrackGroup() {
        return null;
    }

    /**
     * The player's clock is at positionUs: the source reads the segment there of the selection's
     * selected track and answers where that segment ends, or C.TIME_UNSET where none holds it.
     */
    default long readSegment(TrackSelection selection, long positionUs) {
        return C.TIME_UNSET;
    }
}
