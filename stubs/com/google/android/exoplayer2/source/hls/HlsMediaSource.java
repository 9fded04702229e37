package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;

/**
 * Plain stand-in for the modified ExoPlayer's HlsMediaSource: on a loader thread it reads the
 * playlist through its data source (a master playlist's first variant in turn), telling the event
 * listener of each load, and reports the summed #EXTINF durations of a playlist that has
 * #EXT-X-ENDLIST (else the duration is unknown, as for a live stream). No segment is loaded or
 * decoded, so no samples are read.
 */
public final class HlsMediaSource implements MediaSource {

    private static final int DATA_TYPE_MANIFEST = 4;
    private static final int TRACK_TYPE_UNKNOWN = -1;

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final AdaptiveMediaSourceEventListener eventListener;
    private volatile boolean released;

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
        new Thread(() -> {
            try {
                String playlist = load(uri);
                String[] lines = playlist.split("\n");
                for (int i = 0; i + 1 < lines.length; i++) {
                    if (lines[i].startsWith("#EXT-X-STREAM-INF")) {
                        playlist = load(Uri.parse(URI.create(uri.toString()).resolve(lines[i + 1].trim()).toString()));
                        break;
                    }
                }
                long durationMs = C.TIME_UNSET;
                if (playlist.contains("#EXT-X-ENDLIST")) {
                    double seconds = 0;
                    for (String line : playlist.split("\n")) {
                        if (line.startsWith("#EXTINF:")) {
                            seconds += Double.parseDouble(line.substring(8).split(",")[0].trim());
                        }
                    }
                    durationMs = (long) (seconds * 1000);
                }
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

    @Override
    public void releaseSource() {
        released = true;
    }
}
