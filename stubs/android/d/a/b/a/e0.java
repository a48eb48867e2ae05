// Stand-in for ExoPlayer (not served by a registry): e0 = LoadControl; the stand-in player calls none of it.
package d.a.b.a;

public interface e0 {
}
