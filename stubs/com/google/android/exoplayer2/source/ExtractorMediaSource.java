package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Plain stand-in for ExoPlayer's ExtractorMediaSource (progressive files): it opens the file
 * through its data source on a loader thread; the container is not parsed, so the duration stays
 * unknown. A file that cannot be opened is a source error.
 */
public final class ExtractorMediaSource implements MediaSource {

    private final Uri uri;
    private final DataSource.Factory dataSourceFactory;
    private volatile boolean released;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void prepareSource(ExoPlayer player, boolean isTopLevelSource, Listener listener) {
        released = false;
        // Opens the file on its own thread before answering, whereas ExoPlayer answers at once
        // with an unknown-duration timeline.
        new Thread(() -> {
            DataSource dataSource = dataSourceFactory.createDataSource();
            try {
                dataSource.open(new DataSpec(uri));
                dataSource.close();
                if (!released) {
                    listener.onSourceInfoRefreshed(new Timeline(C.TIME_UNSET), null);
                }
            } catch (IOException e) {
                if (!released) {
                    listener.onSourceError(e);
                }
            }
        }, "ExtractorMediaSource").start();
    }

    @Override
    public void releaseSource() {
        released = true;
    }
}
