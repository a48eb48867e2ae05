package angry.developer.tv.model.config;

import d.a.d.v.c_2;

/**
 * Player quality and screen size as ints; both default to 0.
 */
public class AppSettings {
    @c_2("playerQuality")
    public int playerQuality;
    @c_2("playerScreenSize")
    public int playerScreenSize;
}
