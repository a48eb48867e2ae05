// Stand-in for ExoPlayer (not served by a registry): nothing reads it.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
}
