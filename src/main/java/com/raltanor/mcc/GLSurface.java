/*
 * Binds a native GL surface to an Android Surface within a GLContext and presents render targets
 * onto it. The instance keeps the GLContext, the last known size, a reused matrix buffer and a
 * premultiplied clear colour. present sends the colour, the chosen matrix and the native handles
 * to native code in one call. sizeChanged notifies native code only when the size differs, and
 * destroy frees the handle and zeroes it.
 */
package com.raltanor.mcc;

import android.view.Surface;

public class GLSurface extends MCObject {

    /**
     * Kept so that present can pass the context handle on every call.
     */
    private GLContext glContext;
    private int width;
    private int height;

    public GLSurface(GLContext glContext, Surface surface, int width, int height) {
        this.glContext = glContext;
        nativeContext = init(glContext.nativeContext, surface);
        this.width = width;
        // Width and height are stored only for the comparison in sizeChanged. init receives just
        // the context handle and the Surface.
        this.height = height;
    }

    /**
     * Reused by present to hold the output of Matrix.getValues, so the call allocates no new
     * array.
     */
    private float[] matrixCache = new float[9];
    /**
     * Stays all zero, which is transparent black, until setBackgroundColor is called.
     */
    private float[] clearColor = new float[4];
    /**
     * Passed in place of matrixCache when present is given a null Matrix.
     */
    private float[] identityMatrix = {1, 0, 0, 0, 1, 0};

    /**
     * @param matrix An affine transform matrix. Can be passed as null to use the identity transform.
     */
    public boolean present(GLRenderTarget source, boolean isGrayscale, android.graphics.Matrix matrix) {
        // If either handle is zero, for this surface or for the source, the call throws before any
        // matrix work.
        if (nativeContext == 0 || source.nativeContext == 0) {
            throw new IllegalStateException();
        } else {
            float[] realMatrix = identityMatrix;
            if (matrix != null) {
                // getValues writes the nine entries of the 3x3 Matrix in row-major order.
                matrix.getValues(matrixCache);
                realMatrix = matrixCache;
            }
            return b(nativeContext
                , glContext.nativeContext
                , clearColor
                , source.nativeContext
                , isGrayscale
                , realMatrix);
        }
    }

    /**
     * Stores the clear color with premultiplied alpha.
     */
    public void setBackgroundColor(float r, float g, float b, float a) {
        // Example: r=1, g=0.5, b=0, a=0.5 stores {0.5, 0.25, 0, 0.5}.
        clearColor[0] = r * a;
        clearColor[1] = g * a;
        clearColor[2] = b * a;
        clearColor[3] = a;
    }

    public void sizeChanged(int newWidth, int newHeight) {
        if (nativeContext == 0) {
            throw new IllegalStateException();
        } else {
            // An unchanged size skips the native call. For example, 1080x1920 reported twice
            // reaches c only the first time.
            if (newWidth != width || newHeight != height) {
                this.width = newWidth;
                this.height = newHeight;
                c(nativeContext);
            }
        }
    }

    @Override
    public void destroy() {
        if (nativeContext != 0) {
            z(nativeContext);
        }
        nativeContext = 0;
    }

    private static native boolean b(long pGLSurface
        , long pNativeContext
        , float[] clearColor
        , long pRenderTarget
        , boolean isGrayscale
        , float[] matrix);

    private static native boolean c(long pGLSurface);
    private static native long init(long pNativeContext, Surface surface);
    private static native void z(long pGLSurface);
}
