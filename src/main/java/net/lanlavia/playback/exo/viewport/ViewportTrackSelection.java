package net.lanlavia.playback.exo.viewport;

import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import net.lanlavia.playback.format.config.QualityConfig;
import net.lanlavia.playback.format.config.ViewportConfig;
import net.lanlavia.sharelib.LogUtil;

/**
 * A bandwidth based adaptive {@link TrackSelection}, whose selected track is updated to be the one
 * of highest quality given the current network conditions and the state of the buffer.
 */
public class ViewportTrackSelection extends AdaptiveTrackSelection implements Observer {

	private static final String LOG_TAG = "ViewportTrackSelection";

	/**
	 * Inverse of the head rotation, set in update(). With a rotation of 0 it becomes 360, not 0.
	 */
	private int mOrientationAngle = 0;
	/**
	 * Null until the first update of type 0. While it is null or empty, determineIndexOffset
	 * returns 0.
	 */
	private ArrayList<QualityConfig> mQualities;

	private static final float DELTA_PERCENTAGE = .1f;

	/** Factory for {@link ViewportTrackSelection} instances. */
	public static final class Factory implements TrackSelection.Factory {

		private final BandwidthMeter bandwidthMeter;
		private final int maxInitialBitrate;
		private final int minDurationForQualityIncreaseMs;
		private final int maxDurationForQualityDecreaseMs;
		private final int minDurationToRetainAfterDiscardMs;
		private final float bandwidthFraction;
		private final ViewportConfig config;

		/**
		 * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
		 * @param maxInitialBitrate The maximum bitrate in bits per second that should be assumed when
		 *     a bandwidth estimate is unavailable.
		 * @param minDurationForQualityIncreaseMs The minimum duration of buffered data required for
		 *     the selected track to switch to one of higher quality.
		 * @param maxDurationForQualityDecreaseMs The maximum duration of buffered data required for
		 *     the selected track to switch to one of lower quality.
		 * @param minDurationToRetainAfterDiscardMs When switching to a track of significantly higher
		 *     quality, the selection may indicate that media already buffered at the lower quality can
		 *     be discarded to speed up the switch. This is the minimum duration of media that must be
		 *     retained at the lower quality.
		 * @param bandwidthFraction The fraction of the available bandwidth that the selection should
		 *     consider available for use. Setting to a value less than 1 is recommended to account
		 *     for inaccuracies in the bandwidth estimator.
		 */
		public Factory(
				BandwidthMeter bandwidthMeter,
				int maxInitialBitrate,
				int minDurationForQualityIncreaseMs,
				int maxDurationForQualityDecreaseMs,
				int minDurationToRetainAfterDiscardMs,
				float bandwidthFraction,
				ViewportConfig config) {
			this.bandwidthMeter = bandwidthMeter;
			this.maxInitialBitrate = maxInitialBitrate;
			this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
			this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
			this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
			this.bandwidthFraction = bandwidthFraction;
			this.config = config;
		}

		/**
		 * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
		 */
		public Factory(BandwidthMeter bandwidthMeter, ViewportConfig config) {
			this(
					bandwidthMeter,
					3000000,
					10000,
					10000,
					25000,
					0.75f,
					config);
		}

		@Override
		public ViewportTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
			// bandwidthFraction is also passed as bufferedFractionToLiveEdgeForQualityIncrease.
			ViewportTrackSelection selection = new ViewportTrackSelection(group, tracks, bandwidthMeter,
					maxInitialBitrate,
					minDurationForQualityIncreaseMs,
					maxDurationForQualityDecreaseMs,
					minDurationToRetainAfterDiscardMs,
					bandwidthFraction,
					bandwidthFraction);
			// Each selection registers itself with the config, so orientation and quality changes
			// reach it through update().
			config.addObserver(selection);
			return selection;
		}
	}

	/**
	 * @param group The {@link TrackGroup}.
	 * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
	 * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
	 */
	public ViewportTrackSelection(TrackGroup group, int[] tracks, BandwidthMeter bandwidthMeter) {
		super(group, tracks, bandwidthMeter);
	}

	/**
	 * @param group The {@link TrackGroup}.
	 * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
	 * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
	 * @param maxInitialBitrate The maximum bitrate in bits per second that should be assumed when a
	 *     bandwidth estimate is unavailable.
	 * @param minDurationForQualityIncreaseMs The minimum duration of buffered data required for the
	 *     selected track to switch to one of higher quality.
	 * @param maxDurationForQualityDecreaseMs The maximum duration of buffered data required for the
	 *     selected track to switch to one of lower quality.
	 * @param minDurationToRetainAfterDiscardMs When switching to a track of significantly higher
	 *     quality, the selection may indicate that media already buffered at the lower quality can
	 *     be discarded to speed up the switch. This is the minimum duration of media that must be
	 *     retained at the lower quality.
	 * @param bandwidthFraction The fraction of the available bandwidth that the selection should
	 *     consider available for use. Setting to a value less than 1 is recommended to account for
	 *     inaccuracies in the bandwidth estimator.
	 * @param bufferedFractionToLiveEdgeForQualityIncrease Passed through to the superclass.
	 */
	public ViewportTrackSelection(
			TrackGroup group,
			int[] tracks,
			BandwidthMeter bandwidthMeter,
			int maxInitialBitrate,
			long minDurationForQualityIncreaseMs,
			long maxDurationForQualityDecreaseMs,
			long minDurationToRetainAfterDiscardMs,
			float bandwidthFraction,
			float bufferedFractionToLiveEdgeForQualityIncrease) {
		super(group, tracks, bandwidthMeter, maxInitialBitrate, minDurationForQualityIncreaseMs,
				maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, bandwidthFraction,
				bufferedFractionToLiveEdgeForQualityIncrease);
	}

	@Override
	public void update(Observable observable, Object obj) {
		ViewportConfig config = (ViewportConfig) observable;
		int type = ((Integer) obj).intValue();
		if (type == 0) {
			mQualities = config.getQualities();
			mOrientationAngle = (int) (360 - (config.getHeadRotation() % 360));
		}
	}

	/**
	 * Returns the index of the first track in the current track's view group plus the angle
	 * offset. When no track matches, the current index is kept.
	 */
	private int determineIdealAngleIndex(int currentBestIndex) {
		Format format = getFormat(currentBestIndex);
		for (int i = 0; i < length; i++) {
			Format curFormat = getFormat(i);
			if (curFormat.viewGroup == format.viewGroup) {
				// The same format is passed as both the current and the new format, so the offset
				// is computed against the current viewAngle.
				return i + determineIndexOffset(format, format);
			}
		}
		return currentBestIndex;
	}

	/**
	 * Walks the tracks in order and picks the first one that is not blacklisted, has a view angle
	 * of 0, and has a bitrate within the estimate, then adds the angle offset. If none fits, the
	 * last track that was over the estimate is used, shifted by its offset.
	 */
	private int determineIdealSelectedIndex(long nowMs, int[] vbrBitrates, long bitrateEstimate) {
		int lowestBitrateIndex = 0;
		for (int i = 0; i < length && vbrBitrates != null; i++) {
			LogUtil.d(LOG_TAG, "lp-vbr-bitrate: bandwidth: " + getFormattedBitrate(bitrateEstimate) + " : vbr: " + getFormattedBitrate(vbrBitrates[i]) + " : format-bitrate: " + getFormattedBitrate(getFormat(i).bitrate) + " : vbr-avg: " + getFormattedBitrate(getFormat(i).vbrBitrate));
		}
		// Find the highest bitrate below bitrateEstimate.
		for (int i = 0; i < length; i++) {
			// Long.MIN_VALUE ignores blacklisting.
			if (nowMs == Long.MIN_VALUE || !isBlacklisted(i, nowMs)) {
				Format format = getFormat(i);
				// Only tracks with a view angle of 0 are bitrate candidates. The actual angle is
				// reached through the offset.
				if (format.viewAngle > 0) {
					continue;
				}
				if (vbrBitrates == null || vbrBitrates[i] != Format.NO_VALUE) {
					int offset = determineIndexOffset(getSelectedFormat(), format);
					// The VBR bitrate is read at the offset index, which must stay within the
					// bounds of vbrBitrates.
					int bitrate = vbrBitrates == null ? format.bitrate : vbrBitrates[i + offset];
					if (bitrate <= bitrateEstimate) {
						return i + offset;
					} else {
						lowestBitrateIndex = i;
					}
				}
			}
		}
		return lowestBitrateIndex + determineIndexOffset(getSelectedFormat(), getFormat(lowestBitrateIndex));
	}

	private String getFormattedBitrate(long bitrate) {
		return String.format("%2.1f", bitrate / 1000000.0f) + " mbps";
	}

	@Override
	public int determineIndexOffset(Format currentFormat, Format newFormat) {
		if (mQualities == null || mQualities.isEmpty()) {
			return 0;
		}
		// viewGroup is used directly as a list index, so it must be smaller than
		// mQualities.size().
		QualityConfig quality = mQualities.get(newFormat.viewGroup);
		if (quality != null) {
			int numViews = quality.getNumViewports();
			// A quality entry with no viewports yields an offset of 1.
			if (numViews < 1) {
				return 1;
			}
			int angle = 360 / numViews;
			// Shifts by half a sector so that each sector is centred on its angle. For example,
			// with 4 views the sector is 90 degrees, and an orientation of 100 gives
			// (100+45)%360/90 = 1. An orientation of 360 gives index 0.
			int startAngle = (mOrientationAngle + (angle / 2)) % 360;
			int index = startAngle / angle;
			// On a view-group change, the plain sector index is used without hysteresis.
			if (newFormat.viewGroup != currentFormat.viewGroup) {
				return index;
			}
			// Hysteresis widens the current sector by about 10% on each side. With a 90 degree
			// sector, the delta is 9, so the band is the view angle ±54.
			int delta = (int) ((angle * DELTA_PERCENTAGE) + .5);
			int hiTheta = currentFormat.viewAngle + (angle / 2) + delta;
			int lowTheta = currentFormat.viewAngle - (angle / 2) - delta;
			if (currentFormat.viewAngle == 0) {
				// For view angle 0 the band wraps around 0. For example, with a low edge of -54
				// the test is orientation >= 306, or orientation <= 54.
				return (mOrientationAngle >= (lowTheta + 360) || mOrientationAngle <= hiTheta)? 0 : index;
			} else {
				if (mOrientationAngle >= lowTheta && mOrientationAngle <= hiTheta) {
					// While the orientation stays inside the widened band, the current angle index
					// is kept, which avoids flicker at sector edges.
					return currentFormat.viewAngle / angle;
				}
			}
			return index;
		}
		return 0;
	}

	@Override
	public Integer getSelectionData() {
		return getSelectedIndex();
	}

	@Override
	public void updateSelectedTrack(
			long playbackPositionUs,
			long bufferedDurationUs,
			long availableDurationUs) {
		// A null vbrBitrates makes selection fall back to Format.bitrate.
		updateSelectedTrack(
				playbackPositionUs, bufferedDurationUs, availableDurationUs, null);
	}

	@Override
	public void updateSelectedTrack(
			long playbackPositionUs,
			long bufferedDurationUs,
			long availableDurationUs,
			int[] vbrBitrates) {
		long nowMs = SystemClock.elapsedRealtime();

		// Make initial selection
		int currentSelectedIndex = selectedIndex;
		Format currentFormat = getSelectedFormat();

		long bitrateEstimate = bandwidthMeter.getBitrateEstimate();
		if (bitrateEstimate == BandwidthMeter.NO_ESTIMATE) {
			bitrateEstimate = maxInitialBitrate;
		} else {
			// Only a measured estimate is scaled by the fraction. For example, 4 Mbps at 0.75
			// gives 3 Mbps. The initial bitrate is used unscaled.
			bitrateEstimate *= bandwidthFraction;
		}
		int idealSelectedIndex = determineIdealSelectedIndex(nowMs, vbrBitrates, bitrateEstimate);
		Format idealFormat = getFormat(idealSelectedIndex);
		// The ideal index is applied first. The block below may replace it with an angle in the
		// current group.
		selectedIndex = idealSelectedIndex;

		int idealBitrate = vbrBitrates == null ? idealFormat.bitrate : vbrBitrates[idealSelectedIndex];
		int currentBitrate = vbrBitrates == null ? currentFormat.bitrate : vbrBitrates[currentSelectedIndex];
		LogUtil.d(LOG_TAG, "lp-viewport: bandwidth: " + getFormattedBitrate(bitrateEstimate) + " ideal: " + idealSelectedIndex + " : vbr-ideal: " + getFormattedBitrate(idealBitrate) + " : ideal: " + getFormattedBitrate(idealFormat.bitrate) + " current: " + currentSelectedIndex + " : vbr-current: " + getFormattedBitrate(currentBitrate) + " : current: " + getFormattedBitrate(currentFormat.bitrate) + " : buffer: " + String.format("%2.1f",(bufferedDurationUs / 1000000.0f)) + " s");
		if (currentFormat != null && !isBlacklisted(currentSelectedIndex, nowMs)) {
			if (idealFormat.viewGroup != currentFormat.viewGroup) {
				// A group change is refused in two cases. A step up is refused when the buffer is
				// short and either the estimate is at most 4x the current bitrate or the buffer is
				// below half the threshold. A step down is refused when the buffer is long and
				// either the estimate is at least a third of the current bitrate or the buffer is
				// double the threshold.
				if ((idealFormat.bitrate > currentFormat.bitrate
						&& bufferedDurationUs < minDurationForQualityIncreaseUs
						&& (bitrateEstimate <= (currentBitrate * 4) || bufferedDurationUs < (minDurationForQualityIncreaseUs / 2)))
						|| (idealFormat.bitrate < currentFormat.bitrate
						&& bufferedDurationUs >= maxDurationForQualityDecreaseUs
						&& (bitrateEstimate >= (currentBitrate / 3) || bufferedDurationUs >= (maxDurationForQualityDecreaseUs * 2)))) {
					// The switch does not meet the quality constraints. Stay in the current quality
					// group, picking the angle that matches the current orientation.
					selectedIndex = determineIdealAngleIndex(currentSelectedIndex);
				}
			}
		}
		// Any change, including an angle-only change within a group, is marked adaptive.
		if (selectedIndex != currentSelectedIndex) {
			reason = C.SELECTION_REASON_ADAPTIVE;
		}
	}

}
