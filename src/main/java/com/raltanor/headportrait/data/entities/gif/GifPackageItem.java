/*
 * One GIF entry: file name, interval, length and number.
 */
package com.raltanor.headportrait.data.entities.gif;

public class GifPackageItem {
    public String FileName;
    public int Interval;
    public int Length;
    public int Number;
}
