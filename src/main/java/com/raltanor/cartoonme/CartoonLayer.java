/*
 * Bundles a Vector of drawables, a Vector of matrices and one layer Matrix as package-visible
 * fields.
 */
package com.raltanor.cartoonme;

import android.graphics.Matrix;

import com.raltanor.graphics.DrawableLite;

import java.util.Vector;

class CartoonLayer {
	Vector<DrawableLite> drawables = new Vector<DrawableLite>();
	Vector<Matrix> matrices = new Vector<Matrix>();
	Matrix matrix = new Matrix();
}
