package com.raltanor.headportrait.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GifGeneratorTest {

    private static Bitmap frame(int left, int right) {
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++)
            for (int x = 0; x < 60; x++)
                b.setPixel(x, y, x < 30 ? left : right);
        return b;
    }

    /** Frames written the way the save paths write them read back as a looping GIF of those frames. */
    @Test
    public void framesReadBackWithTheirColours() throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GifGenerator gif = new GifGenerator();
        gif.setQuality(20);
        gif.start(bos);
        gif.setRepeat(0);
        gif.setDelay(100);
        assertTrue(gif.addFrame(frame(Color.RED, Color.BLUE)));
        assertTrue(gif.addFrame(frame(Color.GREEN, Color.WHITE)));
        assertTrue(gif.finish());

        ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(bos.toByteArray()));
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        reader.setInput(in);
        assertEquals(2, reader.getNumImages(true));
        BufferedImage first = reader.read(0);
        BufferedImage second = reader.read(1);
        assertEquals(60, first.getWidth());
        assertEquals(40, first.getHeight());
        assertNear(0xff0000, first.getRGB(5, 5));
        assertNear(0x0000ff, first.getRGB(55, 35));
        assertNear(0x00ff00, second.getRGB(5, 35));
        assertNear(0xffffff, second.getRGB(55, 5));
    }

    private static void assertNear(int rgb, int actual) {
        for (int shift = 0; shift <= 16; shift += 8) {
            int d = Math.abs(((rgb >> shift) & 0xff) - ((actual >> shift) & 0xff));
            assertTrue(Integer.toHexString(actual) + " for " + Integer.toHexString(rgb), d < 24);
        }
    }
}
