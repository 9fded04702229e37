package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain stand-in for ExoPlayer's DefaultDataSourceFactory: its data sources read http(s) URLs
 * (with the user agent), files, the app's assets (asset:///path), and content/android.resource
 * URIs through the content resolver, and report each transfer to the bandwidth meter.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final String userAgent;
    private final DefaultBandwidthMeter bandwidthMeter;

    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
            private InputStream in;
            private long bytes;
            private long startMs;

            @Override
            public long open(DataSpec dataSpec) throws IOException {
                Uri uri = dataSpec.uri;
                String scheme = uri.getScheme() == null ? "file" : uri.getScheme();
                startMs = System.nanoTime() / 1000000;
                bytes = 0;
                if (scheme.startsWith("http")) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", userAgent);
                    // Only codes of 400 and up fail here, while the library's HTTP source rejects
                    // any code outside 200 to 299.
                    if (connection.getResponseCode() >= 400) {
                        connection.disconnect();
                        throw new IOException("Response code: " + connection.getResponseCode());
                    }
                    in = connection.getInputStream();
                    return connection.getContentLengthLong();
                } else if (scheme.equals("file")) {
                    in = new FileInputStream(uri.getPath());
                    return in.available();
                } else if (scheme.equals("asset")) {
                    in = context.getAssets().open(uri.getPath().substring(1));
                    return in.available();
                }
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("Cannot open " + uri);
                }
                return -1;
            }

            @Override
            public int read(byte[] buffer, int offset, int readLength) throws IOException {
                int read = in.read(buffer, offset, readLength);
                if (read > 0) {
                    bytes += read;
                }
                return read;
            }

            @Override
            public void close() throws IOException {
                if (in != null) {
                    in.close();
                    in = null;
                    if (bandwidthMeter != null) {
                        bandwidthMeter.onTransferEnd(bytes, System.nanoTime() / 1000000 - startMs);
                    }
                }
            }
        };
    }
}
