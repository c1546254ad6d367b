package com.raltanor.headportrait.daohang;

/**
 * Plain public-field holder; nothing checks the indices against points.
 */
public class PolyItem {

	public float[] points;
	public int startIndex;
	public int endIndex;
	public int colorIndex;
	public int pointCount;
}
