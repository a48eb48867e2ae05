// Stand-in for ExoPlayer (not served by a registry): newSimpleInstance gives the stand-in player.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {

    /**
     * All three arguments are ignored here; ExoPlayer builds its player from them.
     */
    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer();
    }
}
