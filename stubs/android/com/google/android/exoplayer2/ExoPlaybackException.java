// Stand-in for ExoPlayer (not served by a registry): the error the stand-in player reports.
package com.google.android.exoplayer2;

public class ExoPlaybackException extends Exception {

    public ExoPlaybackException(String message) {
        super(message);
    }
}
