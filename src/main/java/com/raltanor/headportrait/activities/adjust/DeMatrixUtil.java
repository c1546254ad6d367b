/*
 * Splits an Android 3x3 matrix into translation, a single scale taken from the length of its first
 * column, and a rotation in whole degrees from atan2. A copy of the matrix is kept alongside.
 */
package com.raltanor.headportrait.activities.adjust;

import android.graphics.Matrix;

public class DeMatrixUtil {
	public static class DeMatrix {
		public float translateX;
		public float translateY;
		public float scale;
		public double rotation;
		public Matrix matrix;
	}

	public static DeMatrix decompose(Matrix matrix) {
		float[] values = new float[9];
		matrix.getValues(values);
		float translateX = values[2];
		float translateY = values[5];

		float ScaleXSqrt = values[0] * values[0];
		float ScaleYSqrt = values[3] * values[3];
		float scale = (float) Math.sqrt(ScaleXSqrt + ScaleYSqrt);

		// For example, values[1] = 1 and values[0] = 1 give about 0.785 radians, which rounds to
		// 45 degrees.
		double rotation = Math.atan2(values[1], values[0]);
		double Rdegrees = Math.round(rotation * (180 / Math.PI));
		DeMatrix result = new DeMatrix();
		result.matrix = new Matrix();
		result.matrix.set(matrix);
		result.translateX = translateX;
		result.translateY = translateY;
		result.scale = scale;
		result.rotation = Rdegrees;
		return result;
	}
}
