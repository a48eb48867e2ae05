// Stand-in for ExoPlayer (not served by a registry): d_2 = AdaptiveTrackSelection.Factory (taking the bandwidth meter).
package d.a.b.a.m1.a;

import com.google.android.exoplayer2.upstream.q;

public class d_2 {

    public d_2(q bandwidthMeter) {
    }
}
