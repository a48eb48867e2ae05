package angry.developer.tv.player;

import com.google.android.exoplayer2.LoadControl;

/**
 * The load control HlsPlayer hands the player; it keeps the player's default buffering.
 */
public class PlayerLoadControl implements LoadControl {
}
