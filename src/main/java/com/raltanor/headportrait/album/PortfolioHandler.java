package com.raltanor.headportrait.album;

import android.os.Handler;
import android.os.Looper;

/**
 * The album's handler on the main thread; the taps post their debounce reset through it.
 */
public class PortfolioHandler extends Handler {

    public PortfolioHandler(PortfolioActivity activity) {
        super(Looper.getMainLooper());
    }
}
