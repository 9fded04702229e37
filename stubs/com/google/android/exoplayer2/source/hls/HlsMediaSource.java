package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plain stand-in for the modified ExoPlayer's HlsMediaSource: on a loader thread it reads the
 * playlist through its data source, telling the event listener of each load. A master playlist's
 * #EXT-X-STREAM-INF variants become one group of video tracks, each a Format with its bitrate from
 * BANDWIDTH, its width and height from RESOLUTION, and its viewport fields from this stand-in's own
 * variant attributes {@link #VIEW_GROUP} and {@link #VIEW_ANGLE} (absent ones keep Format's
 * defaults); each variant's media playlist is read in turn. A lone media playlist is one track.
 * The duration is the sum of the #EXTINF durations of a playlist that has #EXT-X-ENDLIST (else it
 * is unknown, as for a live stream). No segment is loaded or decoded: as the player's clock passes
 * a segment of the selected track, the listener hears of a changed format and of the segment's
 * start as a sample read (with the track's index in the group as the format id).
 */
public final class HlsMediaSource implements MediaSource {

    /** The variant attribute that holds Format.viewGroup, e.g. VIEW-GROUP=0. */
    private static final String VIEW_GROUP = "VIEW-GROUP";
    /** The variant attribute that holds Format.viewAngle, e.g. VIEW-ANGLE=90. */
    private static final String VIEW_ANGLE = "VIEW-ANGLE";

    private static final int DATA_TYPE_MANIFEST = 4;
    private static final int TRACK_TYPE_UNKNOWN = -1;
    private static final int TRACK_TYPE_VIDEO = 2;

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;
    private volatile boolean released;
    private TrackGroup trackGroup;
    /** Per track: where each segment starts, in microseconds, then where the last one ends. */
    private long[][] segmentsUs;
    private Format downstreamFormat;

    /**
     * minLoadableRetryCount is ignored, so a failed load fails at once, whereas ExoPlayer retries
     * it that many times first.
     */
    public HlsMediaSource(Uri uri, DataSource.Factory dataSourceFactory, int minLoadableRetryCount,
            Handler eventHandler, AdaptiveMediaSourceEventListener eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        released = false;
        // The playlist is read once and never refreshed, whereas ExoPlayer reloads a live playlist
        // while it plays.
        new Thread(() -> {
            try {
                String playlist = load(uri);
                List<Format> formats = new ArrayList<>();
                List<long[]> segments = new ArrayList<>();
                String[] lines = playlist.split("\n");
                for (int i = 0; i + 1 < lines.length; i++) {
                    if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                        Format format = new Format();
                        format.bitrate = attribute(lines[i], "BANDWIDTH=(\\d+)", format.bitrate);
                        format.width = attribute(lines[i], "RESOLUTION=(\\d+)", format.width);
                        format.height = attribute(lines[i], "RESOLUTION=\\d+x(\\d+)", format.height);
                        format.viewGroup = attribute(lines[i], VIEW_GROUP + "=(\\d+)", format.viewGroup);
                        format.viewAngle = attribute(lines[i], VIEW_ANGLE + "=(\\d+)", format.viewAngle);
                        formats.add(format);
                        // Every variant's media playlist is loaded up front, whereas ExoPlayer
                        // loads a variant's playlist only once it is needed.
                        playlist = load(Uri.parse(URI.create(uri.toString()).resolve(lines[i + 1].trim()).toString()));
                        segments.add(segmentTimesUs(playlist));
                    }
                }
                if (formats.isEmpty()) {
                    formats.add(new Format());
                    segments.add(segmentTimesUs(playlist));
                }
                trackGroup = new TrackGroup(formats.toArray(new Format[0]));
                segmentsUs = segments.toArray(new long[0][]);
                long[] timesUs = segmentsUs[segmentsUs.length - 1];
                long durationMs = playlist.contains("#EXT-X-ENDLIST")
                        ? timesUs[timesUs.length - 1] / 1000 : C.TIME_UNSET;
                if (!released) {
                    listener.onSourceInfoRefreshed(new Timeline(durationMs), playlist);
                }
            } catch (IOException | RuntimeException e) {
                if (!released) {
                    listener.onSourceError(e instanceof IOException ? (IOException) e : new IOException(e));
                }
            }
        }, "HlsMediaSource").start();
    }

    private String load(Uri playlistUri) throws IOException {
        DataSpec dataSpec = new DataSpec(playlistUri);
        long start = SystemClock.elapsedRealtime();
        // Needs both eventHandler and eventListener non-null, whereas ExoPlayer skips these events
        // when no listener is given.
        eventHandler.post(() -> eventListener.onLoadStarted(dataSpec, DATA_TYPE_MANIFEST,
                TRACK_TYPE_UNKNOWN, null, 0, null, C.TIME_UNSET, C.TIME_UNSET, start, 0));
        DataSource dataSource = dataSourceFactory.createDataSource();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            for (int read; (read = dataSource.read(buffer, 0, buffer.length)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            eventHandler.post(() -> eventListener.onLoadError(dataSpec, DATA_TYPE_MANIFEST,
                    TRACK_TYPE_UNKNOWN, null, 0, null, C.TIME_UNSET, C.TIME_UNSET,
                    SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime() - start, out.size(), e, false));
            throw e;
        } finally {
            dataSource.close();
        }
        eventHandler.post(() -> eventListener.onLoadCompleted(dataSpec, DATA_TYPE_MANIFEST,
                TRACK_TYPE_UNKNOWN, null, 0, null, C.TIME_UNSET, C.TIME_UNSET,
                SystemClock.elapsedRealtime(), SystemClock.elapsedRealtime() - start, out.size(), 0));
        return out.toString("UTF-8").replace("\r", "");
    }

    /** The number that a variant's tag holds in pattern's group, such as "BANDWIDTH=(\\d+)". */
    private static int attribute(String tag, String pattern, int absent) {
        Matcher matcher = Pattern.compile("[:,]" + pattern).matcher(tag);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : absent;
    }

    /** Where each #EXTINF segment of a media playlist starts, in microseconds, then its end. */
    private static long[] segmentTimesUs(String playlist) {
        List<Long> timesUs = new ArrayList<>(Collections.singletonList(0L));
        for (String line : playlist.split("\n")) {
            if (line.startsWith("#EXTINF:")) {
                double seconds = Double.parseDouble(line.substring(8).split(",")[0].trim());
                timesUs.add(timesUs.get(timesUs.size() - 1) + Math.round(seconds * 1000000));
            }
        }
        return timesUs.stream().mapToLong(Long::longValue).toArray();
    }

    @Override
    public TrackGroup getTrackGroup() {
        return trackGroup;
    }

    @Override
    public long readSegment(TrackSelection selection, long positionUs) {
        Format format = selection.getSelectedFormat();
        int track = trackGroup.indexOf(format);
        long[] timesUs = segmentsUs[track];
        for (int i = 0; i + 1 < timesUs.length; i++) {
            if (positionUs < timesUs[i + 1]) {
                boolean changed = format != downstreamFormat;
                downstreamFormat = format;
                long startUs = timesUs[i];
                int reason = selection.getSelectionReason();
                Object data = selection.getSelectionData();
                eventHandler.post(() -> {
                    if (changed) {
                        eventListener.onDownstreamFormatChanged(TRACK_TYPE_VIDEO, format, reason, data, startUs / 1000);
                    }
                    eventListener.onSampleRead(format, startUs, track);
                });
                return timesUs[i + 1];
            }
        }
        return C.TIME_UNSET;
    }

    @Override
    public void releaseSource() {
        released = true;
    }
}
