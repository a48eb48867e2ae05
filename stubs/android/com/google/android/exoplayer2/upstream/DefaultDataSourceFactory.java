// Stand-in for ExoPlayer (not served by a registry): a data source factory; the stand-in player reads with HttpURLConnection.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
