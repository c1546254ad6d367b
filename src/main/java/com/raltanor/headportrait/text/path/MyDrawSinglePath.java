/*
 * Pairs a fresh Path with a MyPen built from the given width, height, colour and eraser flag, so
 * each stroke keeps its own pen settings.
 */
package com.raltanor.headportrait.text.path;

import android.graphics.Path;

public class MyDrawSinglePath {
	private MyPen pen;
	private Path path;
	
	public MyDrawSinglePath(int pWidth, int pHeight, int pColor, boolean pEraser) {
		pen = new MyPen(pWidth, pHeight, pColor, pEraser);
		path = new Path();
	}
	
	public MyPen getPen() {
		return pen;
	}
	
	public Path getPath() {
		return path;
	}
}
