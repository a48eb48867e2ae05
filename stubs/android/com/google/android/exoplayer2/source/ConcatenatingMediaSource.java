// Stand-in for ExoPlayer (not served by a registry): the stand-in plays its first source.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public class ConcatenatingMediaSource extends MediaSource {

    private final MediaSource[] sources;

    public ConcatenatingMediaSource(MediaSource... sources) {
        this.sources = sources;
    }

    @Override
    public Uri uri() {
        return sources.length > 0 ? sources[0].uri() : null;
    }
}
