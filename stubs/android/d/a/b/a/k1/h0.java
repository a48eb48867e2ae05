// Stand-in for ExoPlayer (not served by a registry): h0 = TrackGroupArray (only named in listener signatures).
package d.a.b.a.k1;

public class h0 {
}
