// Stand-in for ExoPlayer (not served by a registry): r = ConcatenatingMediaSource; the stand-in plays its first source.
package d.a.b.a.k1;

import android.net.Uri;

public class r extends y {

    private final y[] sources;

    public r(y... sources) {
        this.sources = sources;
    }

    @Override
    public Uri uri() {
        return sources.length > 0 ? sources[0].uri() : null;
    }
}
