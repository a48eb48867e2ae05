// Stand-in for ExoPlayer (not served by a registry): only named in listener signatures.
package com.google.android.exoplayer2;

public class PlaybackParameters {
}
