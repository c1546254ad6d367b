package com.raltanor.headportrait.utils;

import android.graphics.Bitmap;

import com.raltanor.keyboard.utils.NeuQuant;

import java.io.IOException;
import java.io.OutputStream;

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

    protected int repeat = -1; // no repeat
    protected OutputStream out;
    protected byte[] pixels; // RGB bytes of the frame
    protected byte[] indexedPixels; // palette index of each pixel
    protected int colorDepth; // bits per palette index
    protected byte[] colorTab; // RGB palette
    protected boolean started = false;

    /** Delay of the next frames in milliseconds; GIF keeps hundredths of a second. */
    public void setDelay(int ms) {
        delay = Math.round(ms / 10.0f);
    }

    /** 0 loops forever; a negative count (the default) plays once. */
    public void setRepeat(int iter) {
        if (iter >= 0) {
            repeat = iter;
        }
    }

    /** Sample factor of the quantizer: 1 is the best colours, 10 the default, larger is faster. */
    public void setQuality(int quality) {
        sampleFactor = Math.max(1, quality);
    }

    public boolean start(OutputStream os) {
        if (os == null) return false;
        closeStream = false;
        out = os;
        try {
            writeString("GIF89a");
        } catch (IOException e) {
            return false;
        }
        return started = true;
    }

    /** Adds a frame; the first frame gives the size of the picture. */
    public boolean addFrame(Bitmap im) {
        if (im == null || !started) return false;
        try {
            if (!sizeSet) {
                width = im.getWidth();
                height = im.getHeight();
                sizeSet = true;
            }
            getImagePixels(im);
            analyzePixels();
            if (firstFrame) {
                writeLSD();
                writePalette();
                if (repeat >= 0) writeNetscapeExt();
            }
            writeGraphicCtrlExt();
            writeImageDesc();
            if (!firstFrame) writePalette();
            new LZWEncoder(width, height, indexedPixels, colorDepth).encode(out);
            firstFrame = false;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (!started) return false;
        started = false;
        try {
            out.write(0x3b); // trailer
            out.flush();
            if (closeStream) out.close();
        } catch (IOException e) {
            return false;
        }
        firstFrame = true;
        sizeSet = false;
        return true;
    }

    /** The frame as RGB bytes, drawn at the picture's size. */
    protected void getImagePixels(Bitmap im) {
        if (im.getWidth() != width || im.getHeight() != height) {
            im = Bitmap.createScaledBitmap(im, width, height, true);
        }
        int[] argb = new int[width * height];
        im.getPixels(argb, 0, width, 0, 0, width, height);
        pixels = new byte[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            pixels[i * 3] = (byte) (argb[i] >> 16);
            pixels[i * 3 + 1] = (byte) (argb[i] >> 8);
            pixels[i * 3 + 2] = (byte) argb[i];
        }
    }

    /** Builds the palette and maps every pixel to its entry. */
    protected void analyzePixels() {
        int nPix = pixels.length / 3;
        indexedPixels = new byte[nPix];
        NeuQuant nq = new NeuQuant(pixels, pixels.length, sampleFactor);
        colorTab = nq.buildColormap();
        int k = 0;
        for (int i = 0; i < nPix; i++) {
            int index = nq.searchIndex(pixels[k++] & 0xff, pixels[k++] & 0xff, pixels[k++] & 0xff);
            usedColors[index] = true;
            indexedPixels[i] = (byte) index;
        }
        pixels = null;
        colorDepth = 8;
        paletteSizeBits = 7;
    }

    protected void writeLSD() throws IOException {
        writeShort(width);
        writeShort(height);
        out.write(0x80 | 0x70 | paletteSizeBits); // global table, 8 bit colour, 256 entries
        out.write(0); // background colour index
        out.write(0); // square pixels
    }

    protected void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        writeString("NETSCAPE2.0");
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    protected void writeGraphicCtrlExt() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        int disp = disposeMode >= 0 ? disposeMode & 7 : 0;
        out.write(disp << 2);
        writeShort(delay);
        out.write(0); // no transparent colour
        out.write(0);
    }

    protected void writeImageDesc() throws IOException {
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        // the first frame uses the global table, later frames bring their own
        out.write(firstFrame ? 0 : 0x80 | paletteSizeBits);
    }

    protected void writePalette() throws IOException {
        out.write(colorTab, 0, colorTab.length);
        for (int i = colorTab.length; i < 3 * 256; i++) {
            out.write(0);
        }
    }

    protected void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    protected void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            out.write((byte) s.charAt(i));
        }
    }
}
