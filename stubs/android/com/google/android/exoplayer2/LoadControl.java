// Stand-in for ExoPlayer (not served by a registry): the stand-in player calls none of it.
package com.google.android.exoplayer2;

public interface LoadControl {
}
