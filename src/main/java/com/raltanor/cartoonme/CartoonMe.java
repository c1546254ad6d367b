package com.raltanor.cartoonme;

import java.util.Vector;

/**
 * Public subclass of package-private CartoonEngine, so first use loads the native library.
 */
public class CartoonMe extends CartoonEngine {
    public interface HeadsProvider {
    }

    /** Told when a face that an animation uses is ready in the engine. */
    public interface StateChangedReceiver {
        void cartoonFacePrepareOK(String faceName);
    }

    /**
     * The animation the engine renders from an emoticon's data, at size pixels, with the given
     * faces (CartoonmeUser; null: the ones it has).
     */
    public static CartoonAnimation create(byte[] data, Vector heads, StateChangedReceiver receiver, int size) {
        CartoonAnimation animation = new CartoonAnimation();
        animation.load(data, heads, size);
        return animation;
    }
}
