package angry.developer.tv.player;

import d.a.b.a.e0;

/**
 * The load control HlsPlayer hands the player; it keeps the player's default buffering.
 */
public class PlayerLoadControl implements e0 {
}
