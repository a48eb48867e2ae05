// Stand-in for ExoPlayer (not served by a registry): an HTTP data source factory (transferListener, timeouts, redirects).
package com.google.android.exoplayer2.upstream;

public class DefaultHttpDataSourceFactory {

    public DefaultHttpDataSourceFactory(String userAgent, Object transferListener, int connectTimeoutMillis,
                                        int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
    }
}
