/*
 * Video renderer that passes the stream two values on every read: the current orientation angle
 * and the shared bandwidth meter's bitrate estimate. It also shifts buffer timestamps and absolute
 * subsample offsets by the stream offset. The constructor subscribes to a ViewportConfig, whose
 * type-0 notifications make update() recompute the angle that readSource() later uses.
 * getFormatWidth and getFormatHeight expose the superclass's currentWidth and currentHeight
 * fields.
 */
package net.lanlavia.playback.exo.viewport;

import android.content.Context;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;

import java.util.Observable;
import java.util.Observer;

import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class ViewportVideoRenderer extends MediaCodecVideoRenderer implements Observer {

    private static final String LOG_TAG = ViewportVideoRenderer.class.getCanonicalName();
    private int mOrientationAngle = 0;
    /**
     * Queried on every readSource call, so it must not be null; the constructor stores it without
     * a check.
     */
    private DefaultBandwidthMeter mBandwidthMeter;

    public ViewportVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector,
            long allowedJoiningTimeMs, ViewportConfig config, DefaultBandwidthMeter bandwidthMeter) {
        super(context, mediaCodecSelector, allowedJoiningTimeMs);
        mBandwidthMeter = bandwidthMeter;
        config.addObserver(this);
    }
	
    public int getFormatHeight() {
    	return this.currentHeight;
    }
    
    public int getFormatWidth() {
    	return this.currentWidth;
    }
    
    @SuppressWarnings("ReferenceEquality")
    @Override
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer,
            boolean formatRequired) {
        // The estimate is fetched fresh for each read. When the meter has no estimate yet, its
        // no-estimate value is passed through as is.
        int result = stream.readData(formatHolder, buffer, formatRequired, mOrientationAngle, mBandwidthMeter.getBitrateEstimate());
        if (result == C.RESULT_BUFFER_READ) {
            if (buffer.isEndOfStream()) {
                readEndOfStream = true;
                // An end-of-stream buffer counts as read only when the stream is final; otherwise
                // the caller sees nothing read.
                return streamIsFinal ? C.RESULT_BUFFER_READ : C.RESULT_NOTHING_READ;
            }
            buffer.timeUs += streamOffsetUs;
        } else if (result == C.RESULT_FORMAT_READ) {
        	// Logs each new format before its subsample offset is adjusted.
        	LogUtil.d(LOG_TAG, "lp-format-render: " + formatHolder.format);
            Format format = formatHolder.format;
            // Example: an absolute offset of 1000 with streamOffsetUs 5000 becomes 6000; relative
            // offsets stay as they are.
            if (format.subsampleOffsetUs != Format.OFFSET_SAMPLE_RELATIVE) {
                formatHolder.format =
                        format.copyWithSubsampleOffsetUs(format.subsampleOffsetUs + streamOffsetUs);
            }
        }
        return result;
    }

	@Override
	public void update(Observable observable, Object obj) {
		ViewportConfig config = (ViewportConfig) observable;
		// A notification argument that is not an Integer throws ClassCastException. Types other
		// than 0 are ignored.
		int type = ((Integer) obj).intValue();
		if (type == 0) {
			// A head rotation of 0 gives 360 here; a rotation of 90 gives 270.
			mOrientationAngle = (int) (360 - (config.getHeadRotation() % 360));
		}
	}

}
