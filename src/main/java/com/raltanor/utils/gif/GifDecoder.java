package com.raltanor.utils.gif;

import com.raltanor.mcc.GIF;

import java.io.InputStream;

/**
 * Decodes all frames of a GIF stream and tells the action whether that worked.
 */
public class GifDecoder {
    private final GifAction action;

    public GifDecoder(GifAction action) {
        this.action = action;
    }

    /**
     * Null when the stream is no GIF; the action hears the result with frame index -1 (all frames).
     */
    public GIF.Frame[] decodeGIF(InputStream in) {
        GIF.Frame[] frames = GIF.decodeGIF(in);
        if (action != null) {
            action.parseOk(frames != null, -1);
        }
        return frames;
    }
}
