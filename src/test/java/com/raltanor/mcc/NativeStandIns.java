package com.raltanor.mcc;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-ins for the native libraries (mcc, TelreVanCore, CartoonMe, FacePreProc, facedect), which are not in the
 * tree, under Robolectric, the host here. robolectric.properties instruments com.raltanor.mcc and
 * com.raltanor.cartoonme and the classes that load the libraries: System.loadLibrary does nothing there, and a
 * native method answers a plain value (0, false, null). The shadows below answer where a plain value would not do:
 * the byte codec passes bytes through unchanged (nothing encoded is decoded), GIF decoding hands on to Glide's
 * decoder, and the render engine refuses its licence handshake.
 */
public class NativeStandIns {
    private static byte[] readAll(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    /** The encoder: the bytes go out as they came in. */
    @Implements(B.class)
    public static class ShadowEncoder {
        @Implementation
        protected static byte[] c(byte[] data) { return data; }

        @Implementation
        protected static byte[] b(InputStream input) { return readAll(input); }

        @Implementation
        protected static void a(InputStream input, OutputStream output) {
            try {
                output.write(readAll(input));
            } catch (IOException | NullPointerException e) {
                // like the native side, a failed copy writes nothing more
            }
        }
    }

    /** The decoder: the bytes come back as they are. */
    @Implements(ByteCodecNative.class)
    public static class ShadowDecoder {
        @Implementation
        protected static byte[] b(byte[] data) { return data; }

        @Implementation
        protected static byte[] a(InputStream input) { return readAll(input); }
    }

    /** The decoding stream behind MCInputStream: it reads the underlying stream as it is. */
    @Implements(A.class)
    public static class ShadowDecodingStream {
        private static final Map<Long, InputStream> STREAMS = new HashMap<>();
        private static long next = 1;

        @Implementation
        protected static synchronized long a(InputStream input) {
            STREAMS.put(next, input);
            return next++;
        }

        @Implementation
        protected static int b(long token, byte[] buffer, int offset, int length) throws IOException {
            return STREAMS.get(token).read(buffer, offset, length);
        }

        @Implementation
        protected static int c(long token) throws IOException { return STREAMS.get(token).read(); }

        @Implementation
        protected static synchronized void z(long token) {
            STREAMS.remove(token);
        }
    }

    /** The GIF decoder: Glide's decoder reads the GIF's frames, in the asked config, and their delays (ms); null for no GIF. */
    @Implements(StreamDecodeNativeBridge.class)
    public static class ShadowGifDecoder {
        @Implementation
        protected static Object[] a(InputStream input, Bitmap.Config config) {
            byte[] data = readAll(input);
            StandardGifDecoder gif = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()));
            if (data == null || gif.read(data) != GifDecoder.STATUS_OK || gif.getFrameCount() == 0) {
                return null;
            }
            Bitmap[] frames = new Bitmap[gif.getFrameCount()];
            int[] delays = new int[frames.length];
            for (int i = 0; i < frames.length; i++) {
                gif.advance();
                Bitmap frame = gif.getNextFrame();
                if (frame == null) {
                    return null;
                }
                frames[i] = frame.copy(config, false);
                delays[i] = gif.getDelay(i);
            }
            return new Object[]{frames, delays};
        }
    }

    /**
     * The render engine's side of its licence handshake (RenderUtil.decodeLoop and its copies). It refuses: its
     * answer names a table entry past the 32 the exchange knows, so no code is exchanged, the engine stays locked,
     * and the caller's loop ends at its first round instead of waiting forever.
     */
    @Implements(M.class)
    public static class ShadowRenderEngine {
        public static final int REFUSED = (int) (63L * 67867187);

        @Implementation
        protected static int m(long context) { return REFUSED; }
    }

    /**
     * Fresco's native-library loader: the host has no app library folder, so the loader is set to
     * test mode, where System.loadLibrary stands for it, as Fresco's own tests set it.
     */
    @Implements(com.facebook.soloader.SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        protected static void init(android.content.Context context, int flags) {
            com.facebook.soloader.SoLoader.setInTestMode();
        }
    }
}
