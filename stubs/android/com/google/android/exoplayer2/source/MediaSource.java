// Stand-in for ExoPlayer (not served by a registry): uri() is the stand-in's own: the playlist URL.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public abstract class MediaSource {

    public abstract Uri uri();
}
