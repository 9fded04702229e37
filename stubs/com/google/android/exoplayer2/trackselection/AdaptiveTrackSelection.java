package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.Arrays;

/**
 * Plain stand-in for the modified ExoPlayer's AdaptiveTrackSelection, the base class that the
 * project's viewport selection extends: it keeps the tracks in order of decreasing bitrate (a
 * stable order, so each quality group keeps its angles in order), the settings as protected
 * fields, and makes the initial selection: the first track within the initial bitrate. Subclasses
 * make the adaptive updates.
 */
public abstract class AdaptiveTrackSelection implements TrackSelection {

    protected final TrackGroup group;
    protected final int length;
    protected final BandwidthMeter bandwidthMeter;
    protected final int maxInitialBitrate;
    protected final long minDurationForQualityIncreaseUs;
    protected final long maxDurationForQualityDecreaseUs;
    protected final long minDurationToRetainAfterDiscardUs;
    protected final float bandwidthFraction;
    protected final float bufferedFractionToLiveEdgeForQualityIncrease;
    protected int selectedIndex;
    protected int reason;
    private final Format[] formats;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
        this(group, tracks, bandwidthMeter, 800000, 10000, 25000, 25000, 0.75f, 0.75f);
    }

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter,
            int maxInitialBitrate, long minDurationForQualityIncreaseMs,
            long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs,
            float bandwidthFraction, float bufferedFractionToLiveEdgeForQualityIncrease) {
        this.group = group;
        // No tracks give a selectedIndex of -1 here, whereas ExoPlayer rejects an empty selection.
        this.length = tracks.length;
        this.bandwidthMeter = bandwidthMeter;
        this.maxInitialBitrate = maxInitialBitrate;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
        this.minDurationToRetainAfterDiscardUs = minDurationToRetainAfterDiscardMs * 1000L;
        this.bandwidthFraction = bandwidthFraction;
        this.bufferedFractionToLiveEdgeForQualityIncrease = bufferedFractionToLiveEdgeForQualityIncrease;
        formats = new Format[length];
        for (int i = 0; i < length; i++) {
            formats[i] = group.getFormat(tracks[i]);
        }
        Arrays.sort(formats, (a, b) -> b.bitrate - a.bitrate);
        // The bandwidth estimate is ignored here, whereas ExoPlayer starts from the first track
        // within bandwidthFraction of the estimate.
        selectedIndex = length - 1;
        for (int i = 0; i < length; i++) {
            if (formats[i].bitrate <= maxInitialBitrate) {
                selectedIndex = i;
                break;
            }
        }
        reason = C.SELECTION_REASON_INITIAL;
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final Format getFormat(int index) {
        return formats[index];
    }

    @Override
    public final Format getSelectedFormat() {
        return formats[getSelectedIndex()];
    }

    @Override
    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectionReason() {
        return reason;
    }

    @Override
    public Object getSelectionData() {
        return null;
    }

    /** No track is blacklisted here: the stand-in loads no segments, so none fails. */
    protected final boolean isBlacklisted(int index, long nowMs) {
        return false;
    }

    @Override
    public int determineIndexOffset(Format currentFormat, Format newFormat) {
        return 0;
    }
}
