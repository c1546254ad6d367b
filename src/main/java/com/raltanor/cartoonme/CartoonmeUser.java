package com.raltanor.cartoonme;

/**
 * The user's face in the CartoonMe library (the older album, PortfolioActivity, can hold one; the
 * older emoticon player renders with the head's): its size, its parts (1 hair, 2 face shape) and
 * its hair's magic.
 */
public class CartoonmeUser {
    private final Controller controller = new Controller();

    public native void setSize(int size);

    /** Takes in the parts and sizes set. */
    public native void update();

    public Controller getController() {
        return controller;
    }

    public native LayerDrawableLite loadPart(int part, byte[] data);

    public native void setHairMagic(int hairMagic);

    /** The face's animation state. */
    public static class Controller {
        public native void reset();

        public native void refresh();
    }
}
