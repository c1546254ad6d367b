package com.raltanor.headportrait.config;

/**
 * The sizes, in pixels, the older emoticon player has the cartoon engine render at: small for the
 * frames it plays, large for the GIF it saves.
 */
public class RenderConfig {
    public static RenderConfig current = new RenderConfig();

    public int getSmallSize() {
        return 240;
    }

    public int getLargeSize() {
        return 480;
    }
}
