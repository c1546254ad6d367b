/*
 * Base for lightweight drawables, each owning a Matrix that getMatrix returns as is.
 */
package com.raltanor.graphics;

import android.graphics.Matrix;

public abstract class DrawableLite {

    protected Matrix matrix = new Matrix();

    public Matrix getMatrix() {
        return matrix;
    }
}
