package com.telriro.ads;

/**
 * Stand-in for the premium helper SDK's full-screen ad callback (not served by any registry).
 */
public abstract class PhFullScreenContentCallback {
    /** The full-screen ad was dismissed. */
    public void b() {
    }
}
