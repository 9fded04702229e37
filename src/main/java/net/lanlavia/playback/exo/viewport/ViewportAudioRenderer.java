/*
 * Audio renderer that passes an orientation angle into the stream on every read, and keeps that
 * angle in step with a ViewportConfig. The constructor subscribes to the config, update()
 * recomputes the angle on type-0 notifications, and readSource() uses it.
 */
package net.lanlavia.playback.exo.viewport;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;

import java.util.Observable;
import java.util.Observer;

import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

public class ViewportAudioRenderer extends MediaCodecAudioRenderer implements Observer {

	/**
	 * Stays 0 until the first type-0 notification. After that it is 360 minus the head rotation
	 * modulo 360, so a rotation of 0 gives 360, not 0.
	 */
	private int mOrientationAngle = 0;

	public ViewportAudioRenderer(MediaCodecSelector mediaCodecSelector, ViewportConfig config) {
		super(mediaCodecSelector);
		// The config keeps this renderer as an observer from construction onward, so changes reach
		// it even before playback starts.
		config.addObserver(this);
	}
	
    @SuppressWarnings("ReferenceEquality")
    @Override
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer,
            boolean formatRequired) {
    	LogUtil.d("ViewportAudioRenderer", "readSource audio/");
        // Passes -1L in the slot where the video renderer passes a bandwidth estimate.
        int result = stream.readData(formatHolder, buffer, formatRequired, mOrientationAngle, -1L);
        if (result == C.RESULT_BUFFER_READ) {
            if (buffer.isEndOfStream()) {
                readEndOfStream = true;
                // An end-of-stream buffer counts as read only when the stream is final; otherwise
                // the caller sees nothing read, while readEndOfStream is still set.
                return streamIsFinal ? C.RESULT_BUFFER_READ : C.RESULT_NOTHING_READ;
            }
            buffer.timeUs += streamOffsetUs;
        } else if (result == C.RESULT_FORMAT_READ) {
            Format format = formatHolder.format;
            // Only absolute subsample offsets are shifted by streamOffsetUs; relative ones are
            // left unchanged.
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
		int type = ((Integer) obj).intValue();
		if (type == 0) {
			// Example: a head rotation of 450 gives 450 % 360 = 90, so the angle becomes 270.
			mOrientationAngle = (int) (360 - (config.getHeadRotation() % 360));
		}
	}

}
