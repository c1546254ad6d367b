package com.raltanor.headportrait.comicinfo.adapters;

import com.raltanor.mcc.GIF;

/**
 * Receives the decoded GIF frames for one requested item.
 */
public interface OnGetGifListener {
    void onFramesReady(GIF.Frame[] frames);
}
