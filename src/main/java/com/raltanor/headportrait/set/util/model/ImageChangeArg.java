/*
 * Old and new width and height, a point, another width and height, and a float rotation; all
 * default to zero.
 */
package com.raltanor.headportrait.set.util.model;

public class ImageChangeArg {

    public int OldWidth;
    public int NewWidth;
    public int OldHeight;
    public int NewHeight;
    public int PointX;
    public int PointY;
    public int Width;
    public int Height;
    public float Rotate;


}
