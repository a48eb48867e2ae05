// Stand-in for ExoPlayer (not served by a registry): q = DefaultBandwidthMeter.
package com.google.android.exoplayer2.upstream;

public class q {
}
