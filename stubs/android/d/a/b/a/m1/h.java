// Stand-in for ExoPlayer (not served by a registry): h = TrackSelectionArray (only named in listener signatures).
package d.a.b.a.m1;

public class h {
}
