package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/**
 * Plain stand-in for the modified ExoPlayer's TrackSelection: tracks of one group, the selected
 * one, and its update, which may also take variable bitrates per track.
 */
public interface TrackSelection {

    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }

    int length();

    Format getFormat(int index);

    int getSelectedIndex();

    Format getSelectedFormat();

    int getSelectionReason();

    Object getSelectionData();

    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs);

    void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
            int[] vbrBitrates);

    /** How many tracks past a group's first one the track for the viewer's angle lies. */
    int determineIndexOffset(Format currentFormat, Format newFormat);
}
