package com.telriro.ads;

/**
 * Stand-in for the premium helper SDK's ad listener (not served by any registry). Under the
 * stand-in every load fails with "no fill", so only b(...) is ever called.
 */
public abstract class PhAdListener {
    /** The ad failed to load. */
    public void b(PhLoadAdError error) {
    }

    /** The ad loaded. */
    public void d() {
    }
}
