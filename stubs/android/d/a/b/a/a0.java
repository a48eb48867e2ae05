// Stand-in for ExoPlayer (not served by a registry): a0 = ExoPlayerFactory; e(...) = newSimpleInstance.
package d.a.b.a;

import android.content.Context;

import d.a.b.a.m1.c_2;

public class a0 {

    public static z0 e(Context context, c_2 trackSelector, e0 loadControl) {
        return new z0();
    }
}
