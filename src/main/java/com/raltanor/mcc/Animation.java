/*
 * Wraps a native animation handle kept in the inherited nativeContext field, which the constructor
 * creates by loading an InputStream. Most instance methods first check that the handle is nonzero,
 * throw IllegalStateException if it is not, and then pass the handle to a static call on M. The
 * drawing and export methods also check the handles of the GL context and render target, and they
 * copy the caller's colour into a reused four-element array before the native call. destroy
 * releases the handle and sets it to zero, so later checked calls throw.
 */
package com.raltanor.mcc;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class Animation extends MCObject {
    /**
     * Nine floats that M.h fills on each getHeadTransform call, in the layout Matrix.setValues
     * expects.
     */
    private float[] matrixCache = new float[9];
    /**
     * Four floats holding the colour handed to draw and the export methods; each call overwrites
     * all of them.
     */
    private float[] colorCache = new float[4];
    /**
     * Set only when the native loader puts a JSONObject in slot 0 of the constructor's out-array;
     * otherwise it stays null.
     */
    private JSONObject extraData;

    /**
     * Returns null when loading produced no JSON extra.
     */
    public JSONObject getExtra() {
        return this.extraData;
    }

    public int getFrameDuration(int frameIndex) {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        return M.e(this.nativeContext, frameIndex);
    }

    public String[] getFrameHeads(int frameIndex) {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        return M.j(this.nativeContext, frameIndex);
    }

    /**
     * The transform always gets the cache's values, even when M.h returns false, so on false it
     * can hold values left over from an earlier call.
     */
    public boolean getHeadTransform(int frameIndex, String headName, Matrix transform) {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        boolean ret = M.h(this.nativeContext, frameIndex, headName, this.matrixCache);
        transform.setValues(this.matrixCache);
        return ret;
    }

    public String[] getHeads() {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        return M.i(this.nativeContext);
    }

    /**
     * hideLayers and showLayers share M.n and differ only in the flag: false hides, true shows.
     */
    public void hideLayers(String name) {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        M.n(this.nativeContext, name, false);
    }

    /**
     * Passes the head's handle as it is, with no zero check on it, unlike the tint check in
     * setTint.
     */
    public void linkHead(String headName, Head head) {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        M.f(this.nativeContext, headName, head.nativeContext);
    }

    public void updateMounts() {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        M.g(this.nativeContext);
    }

    public void setTint(Tint tint) {
        if (this.nativeContext == 0 || tint.nativeContext == 0) {
            throw new IllegalStateException();
        }
        M.o(this.nativeContext, tint.nativeContext);
    }

    public void showLayers(String name) {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        M.n(this.nativeContext, name, true);
    }

    public int getNumberOfFrames() {
        if (this.nativeContext == 0) {
            throw new IllegalStateException();
        }
        return M.d(this.nativeContext);
    }

    public int getHeight() {
        if (this.nativeContext != 0) {
            return M.c(this.nativeContext);
        }
        throw new IllegalStateException();
    }

    public int getWidth() {
        if (this.nativeContext != 0) {
            return M.b(this.nativeContext);
        }
        throw new IllegalStateException();
    }

    /**
     * Scales the red, green and blue channels by alpha before drawing; for example, (1.0, 0.5,
     * 0.0, 0.5) becomes (0.5, 0.25, 0.0, 0.5).
     */
    public boolean draw(GLContext context, int frameIndex, float[] premultipliedAlphaColor, float[] transformationMatrix, GLRenderTarget renderTarget) {
        if (this.nativeContext == 0 || context.nativeContext == 0 || renderTarget.nativeContext == 0) {
            throw new IllegalStateException();
        }
        this.colorCache[0] = premultipliedAlphaColor[0] * premultipliedAlphaColor[3];
        this.colorCache[1] = premultipliedAlphaColor[1] * premultipliedAlphaColor[3];
        this.colorCache[2] = premultipliedAlphaColor[2] * premultipliedAlphaColor[3];
        this.colorCache[3] = premultipliedAlphaColor[3];
        return M.k(this.nativeContext, context.nativeContext, frameIndex, this.colorCache, transformationMatrix, renderTarget.nativeContext);
    }

    /**
     * Can be called more than once, because the native release runs only while the handle is
     * nonzero.
     */
    @Override // com.raltanor.mcc.MCObject
    public void destroy() {
        if (this.nativeContext != 0) {
            M.z(this.nativeContext);
        }
        this.nativeContext = 0;
    }

    /**
     * Copies the colour as given, without the alpha scaling that draw applies.
     */
    public boolean toGIF(GLContext context, float[] alphaColor, float[] colorOffset, float[] matrix, GLRenderTarget renderTarget, OutputStream stream, boolean enablePalette, Bitmap logo, boolean draw) {
        if (this.nativeContext == 0 || context.nativeContext == 0 || renderTarget.nativeContext == 0) {
            throw new IllegalStateException();
        }
        this.colorCache[0] = alphaColor[0];
        this.colorCache[1] = alphaColor[1];
        this.colorCache[2] = alphaColor[2];
        this.colorCache[3] = alphaColor[3];
        return M.savedAsGIFwithLogo(this.nativeContext, context.nativeContext, this.colorCache, matrix, renderTarget.nativeContext, stream, enablePalette, logo, draw);
    }

    /**
     * As toGIF, for callers that also name the palette size (256 for colour, 0 for line art);
     * the native encoder takes it from enablePalette.
     */
    public boolean toGIF(GLContext context, float[] alphaColor, float[] colorOffset, float[] matrix, int paletteSize, GLRenderTarget renderTarget, OutputStream stream, boolean enablePalette, boolean draw) {
        // Forwards with a null logo; paletteSize goes no further than this overload.
        return toGIF(context, alphaColor, colorOffset, matrix, renderTarget, stream, enablePalette, null, draw);
    }

    /**
     * Same as the nine-argument toGIF, with the logo as the last parameter instead.
     */
    public boolean toGIFwithLogo(GLContext context, float[] alphaColor, float[] colorOffset, float[] matrix, int paletteSize, GLRenderTarget renderTarget, OutputStream stream, boolean enablePalette, boolean draw, Bitmap logo) {
        return toGIF(context, alphaColor, colorOffset, matrix, renderTarget, stream, enablePalette, logo, draw);
    }

    /**
     * Follows the toGIF pattern but writes through the PNG native call, again with the colour
     * unscaled.
     */
    public boolean toPNG(GLContext context, float[] alphaColor, float[] colorOffset, float[] matrix, GLRenderTarget renderTarget, OutputStream stream, boolean enablePalette, Bitmap logo, boolean draw) {
        if (this.nativeContext == 0 || context.nativeContext == 0 || renderTarget.nativeContext == 0) {
            throw new IllegalStateException();
        }
        this.colorCache[0] = alphaColor[0];
        this.colorCache[1] = alphaColor[1];
        this.colorCache[2] = alphaColor[2];
        this.colorCache[3] = alphaColor[3];
        return M.savedAsPNGwithLogoOpt(this.nativeContext, context.nativeContext, this.colorCache, matrix, renderTarget.nativeContext, stream, enablePalette, logo, draw);
    }

    /**
     * Adds webpquality, which is passed unchanged to the native WebP writer.
     */
    public boolean toWebp(GLContext context, float[] alphaColor, float[] colorOffset, float[] matrix, GLRenderTarget renderTarget, OutputStream stream, boolean enablePalette, Bitmap logo, int webpquality, boolean draw) {
        if (this.nativeContext == 0 || context.nativeContext == 0 || renderTarget.nativeContext == 0) {
            throw new IllegalStateException();
        }
        this.colorCache[0] = alphaColor[0];
        this.colorCache[1] = alphaColor[1];
        this.colorCache[2] = alphaColor[2];
        this.colorCache[3] = alphaColor[3];
        return M.savedAsWebpwithLogoOpt(this.nativeContext, context.nativeContext, this.colorCache, matrix, renderTarget.nativeContext, stream, enablePalette, logo, webpquality, draw);
    }

    /**
     * The one-element array serves as an out-parameter for the loader. If M.a returns 0, every
     * checked method throws.
     */
    public Animation(InputStream input) {
        Object[] extra = new Object[1];
        this.nativeContext = M.a(input, extra);
        if (extra[0] instanceof JSONObject) {
            this.extraData = (JSONObject) extra[0];
        }
    }

    /**
     * Works on a raw handle that the caller supplies, with no zero check.
     */
    public static int reset(long ctx) {
        return M.m(ctx);
    }

    /**
     * Passes both paths and the two ints straight to the native converter.
     */
    public static void GIF2MP4(String inputPath, String outputPath, int x, int y) {
        M.convertGIF2MP4(inputPath, outputPath, x, y);
    }

    /**
     * Asks the native side for ARGB_8888 output; the GL context handle is not checked here.
     */
    public static Object compositePicture(GLContext glc, Bitmap bg, Bitmap mask, int[] rect) {
        return M.p(glc.nativeContext, bg, mask, rect, Bitmap.Config.ARGB_8888);
    }

    public static Object compositePictureMask(GLContext glc, Bitmap bg, Bitmap skin_m, Bitmap skin_n, int[] rect) {
        return M.pm(glc.nativeContext, bg, skin_m, skin_n, rect, Bitmap.Config.ARGB_8888);
    }
}
