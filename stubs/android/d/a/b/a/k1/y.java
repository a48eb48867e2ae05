// Stand-in for ExoPlayer (not served by a registry): y = MediaSource; uri() is the stand-in's own: the playlist URL.
package d.a.b.a.k1;

import android.net.Uri;

public abstract class y {

    public abstract Uri uri();
}
