package com.raltanor.headportrait.utils;

/**
 * 封装Gif算法
 */
public class GifGenerator {

    /**
     * width and height stay 0 until sizeSet is true or a first frame supplies the size.
     */
    protected int width = 0; // image size

    protected int height = 0;

    protected int transparentIndex = -1; // transparentIndex color

    protected int transIndex = -1; // transparentIndex color index in color table

    protected int delay = 0; // frame delay (hundredths)

    protected boolean hasTransparent = false; // transparentIndex color is given

    /**
     * One flag per entry of a 256-color table, indexes 0 to 255.
     */
    protected boolean[] usedColors = new boolean[256]; // true for used colors

    /**
     * 7 bits gives 2^7 = 128 palette entries.
     */
    protected int paletteSizeBits = 7; // default quantization for each color (128 colors)

    protected int disposeMode = -1; // disposal code (-1 = use default)

    protected boolean closeStream = false; // closes stream when finished
    protected boolean firstFrame = true;
    protected boolean sizeSet = false; // if false, get size from first frame
    protected int sampleFactor = 10; // default sample factor for quantizer
}
