// Stand-in for ExoPlayer (not served by a registry): a1 = Timeline (only named in listener signatures).
package d.a.b.a;

public class a1 {
}
