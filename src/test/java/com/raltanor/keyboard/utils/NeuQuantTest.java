package com.raltanor.keyboard.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NeuQuantTest {

    /** The GIF palette keeps an image's two colours apart and maps each back to its own entry. */
    @Test
    public void paletteMapsEachColourToANearEntry() {
        int pixels = 4000;
        byte[] rgb = new byte[pixels * 3];
        for (int i = 0; i < pixels; i++) {
            boolean red = i % 2 == 0;
            rgb[i * 3] = (byte) (red ? 230 : 20);
            rgb[i * 3 + 1] = (byte) 30;
            rgb[i * 3 + 2] = (byte) (red ? 10 : 220);
        }
        NeuQuant quant = new NeuQuant(rgb, rgb.length, 10);
        byte[] map = quant.buildColormap();

        int red = quant.searchIndex(230, 30, 10);
        int blue = quant.searchIndex(20, 30, 220);
        assertTrue(red != blue);
        assertTrue(Math.abs((map[red * 3] & 0xff) - 230) < 16 && Math.abs((map[red * 3 + 2] & 0xff) - 10) < 16);
        assertTrue(Math.abs((map[blue * 3] & 0xff) - 20) < 16 && Math.abs((map[blue * 3 + 2] & 0xff) - 220) < 16);
    }
}
