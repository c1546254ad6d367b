package com.raltanor.renders;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Line art is drawn in the colour scheme: white paper takes the paper colour, black lines the line colour. */
@RunWith(RobolectricTestRunner.class)
public class RenderColorManagerTest {
    private static float channel(float[] matrix, int row, float r, float g, float b) {
        return matrix[row * 5] * r + matrix[row * 5 + 1] * g + matrix[row * 5 + 2] * b + matrix[row * 5 + 4];
    }

    @Test
    public void colourFilterMapsWhiteToPaperAndBlackToLine() {
        float[] tint = RenderColorManager.headAndBodyColorCoffee;
        float[] matrix = RenderColorManager.colorFilter_headAndBodyColorCoffee;
        for (int row = 0; row < 3; row++) {
            assertEquals(tint[row] * 255, channel(matrix, row, 255, 255, 255), 0.5f);
            assertEquals(tint[row + 3] * 255, channel(matrix, row, 0, 0, 0), 0.5f);
        }
        assertEquals(0xFF5C3821, RenderColorManager.DETAIL_COLOR_COFFEE);
    }
}
