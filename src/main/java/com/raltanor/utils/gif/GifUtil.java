package com.raltanor.utils.gif;

import com.raltanor.mcc.GIF;

import java.io.InputStream;

public class GifUtil {

    public static GIF.Frame[] readGifFrames(InputStream in) {
        return GIF.decodeGIF(in);
    }
}
