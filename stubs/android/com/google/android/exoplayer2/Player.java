// Stand-in for ExoPlayer (not served by a registry): the player's listener, with HlsPlayer's overrides.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Declares only STATE_READY and the listener, while ExoPlayer's Player interface also declares the
 * playback methods, found here only on SimpleExoPlayer.
 */
public interface Player {

    int STATE_READY = 3;

    interface EventListener {
        default void onPlayerError(ExoPlaybackException error) {}
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onLoadingChanged(boolean isLoading) {}
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}
        default void onPositionDiscontinuity(int reason) {}
        default void onTimelineChanged(Timeline timeline, int reason) {}
        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}
        default void onSeekProcessed() {}
        default void onIsPlayingChanged(boolean isPlaying) {}
        default void onPlaybackSuppressionReasonChanged(int reason) {}
        default void onRepeatModeChanged(int repeatMode) {}
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    }
}
