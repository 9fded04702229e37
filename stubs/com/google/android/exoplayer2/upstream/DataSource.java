package com.google.android.exoplayer2.upstream;

import java.io.IOException;

/** Plain stand-in for ExoPlayer's DataSource: reads the bytes a DataSpec names. */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    void close() throws IOException;
}
