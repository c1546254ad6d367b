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
	/** The bounds of the points, where the older home lays the item's menu view out. */
	public int left, top, width, height;
}
