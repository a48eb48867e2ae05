// Stand-in for ExoPlayer (not served by a registry): n0 = PlaybackParameters (only named in listener signatures).
package d.a.b.a;

public class n0 {
}
