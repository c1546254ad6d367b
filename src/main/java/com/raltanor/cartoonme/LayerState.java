/*
 * Layer state made of drawable and matrix lists plus a single Matrix, each created at construction
 * so none is null.
 */
package com.raltanor.cartoonme;

import android.graphics.Matrix;

import com.raltanor.graphics.DrawableLite;

import java.util.Vector;

class LayerState {
    Vector<DrawableLite> drawables;
    Vector<Matrix> matrices;
    Matrix matrix;

    LayerState() {
        this.drawables = new Vector<>();
        this.matrices = new Vector<>();
        this.matrix = new Matrix();
    }
}
