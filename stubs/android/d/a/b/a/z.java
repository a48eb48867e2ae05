// Stand-in for ExoPlayer (not served by a registry): z = ExoPlaybackException.
package d.a.b.a;

public class z extends Exception {

    public z(String message) {
        super(message);
    }
}
