package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/**
 * Plain stand-in for the modified ExoPlayer's SampleStream, whose reads also take the viewer's
 * orientation angle and the bandwidth estimate.
 */
public interface SampleStream {

    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired,
            int orientationAngle, long bitrateEstimate);
}
