// Stand-in for ExoPlayer (not served by a registry): q0 = Player, q0.a = Player.EventListener (HlsPlayer's overrides).
package d.a.b.a;

import d.a.b.a.k1.h0;
import d.a.b.a.m1.h;

public interface q0 {

    interface a {
        // onPlayerError
        default void p(z error) {}
        // onPlayerStateChanged
        default void f(boolean playWhenReady, int playbackState) {}
        // onLoadingChanged
        default void H(boolean isLoading) {}
        // onTimelineChanged (with manifest)
        default void m(a1 timeline, Object manifest, int reason) {}
        // onPositionDiscontinuity
        default void d(int reason) {}
        // onTimelineChanged
        default void u(a1 timeline, int reason) {}
        // onTracksChanged
        default void E(h0 trackGroups, h trackSelections) {}
        // onSeekProcessed
        default void r() {}
        // onIsPlayingChanged
        default void g(boolean isPlaying) {}
        // onPlaybackSuppressionReasonChanged
        default void p0(int reason) {}
        // onRepeatModeChanged
        default void j(int repeatMode) {}
        // onShuffleModeEnabledChanged
        default void P(boolean shuffleModeEnabled) {}
        // onPlaybackParametersChanged
        default void c(n0 playbackParameters) {}
    }
}
