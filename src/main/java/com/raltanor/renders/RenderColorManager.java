package com.raltanor.renders;

import android.graphics.Color;

/**
 * The colour schemes of rendered cartoons. A tint is six values from 0 to 1: the paper colour
 * (r, g, b) then the line colour (r, g, b). A background is r, g, b, a. ColorManager picks the
 * scheme of the saved colour type into the "current" fields below.
 */
public class RenderColorManager {
    public static final float[] headAndBodyColorBL = {1f, 1f, 1f, 0f, 0f, 0f};
    public static final float[] headAndBodyColorCoffee = {0.96f, 0.91f, 0.82f, 0.36f, 0.22f, 0.13f};
    public static final float[] headAndBodyColor_COlOR_TYPE_YELLO = {1f, 0.95f, 0.7f, 0.2f, 0.15f, 0.05f};
    public static final float[] headAndBodyColor_COlOR_TYPE_BLUE = {0.88f, 0.94f, 1f, 0.1f, 0.2f, 0.5f};
    public static final float[] headAndBodyColor_COlOR_TYPE_PEN = {0.98f, 0.98f, 0.96f, 0.25f, 0.25f, 0.3f};
    public static final float[] headAndBodyColor_COlOR_BROWN_PAPER = {0.85f, 0.74f, 0.56f, 0.3f, 0.2f, 0.1f};

    public static final float[] BACKGROUND_TRANSPARENT = {0f, 0f, 0f, 0f};
    public static final float[] BACKGROUND_COLOR_BLACK_WHITE = {1f, 1f, 1f, 1f};
    public static final float[] BACKGROUND_COLOR_BALCK_W = {0.95f, 0.95f, 0.95f, 1f};
    public static final float[] BACKGROUND_COLOR_YELLO_COLOR = {1f, 0.96f, 0.8f, 1f};
    public static final float[] BACKGROUND_COLOR_YELLO_BG = {1f, 0.93f, 0.6f, 1f};
    public static final float[] BACKGROUND_COLOR_BLACK_PEN = {0.97f, 0.97f, 0.95f, 1f};
    public static final float[] BACKGROUND_COLOR_BROWN_PAPER = {0.85f, 0.74f, 0.56f, 1f};

    public static final float[] CHANGE_BG_ANIM_BGCOLOR_BW = BACKGROUND_COLOR_BLACK_WHITE;
    public static final float[] CHANGE_BG_ANIM_BGCOLOR_YELLO = BACKGROUND_COLOR_YELLO_COLOR;

    public static final float[] colorFilter_headAndBodyColorBL = TintToColorMatrix(headAndBodyColorBL);
    public static final float[] colorFilter_headAndBodyColorCoffee = TintToColorMatrix(headAndBodyColorCoffee);
    public static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_YELLO = TintToColorMatrix(headAndBodyColor_COlOR_TYPE_YELLO);
    public static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_BLUE = TintToColorMatrix(headAndBodyColor_COlOR_TYPE_BLUE);
    public static final float[] colorFilter_headAndBodyColor_COlOR_TYPE_PEN = TintToColorMatrix(headAndBodyColor_COlOR_TYPE_PEN);
    public static final float[] colorFilter_headAndBodyColor_COlOR_BROWN_PAPER = TintToColorMatrix(headAndBodyColor_COlOR_BROWN_PAPER);

    /** Detail (text and frame) colours: the line colour of each scheme. */
    public static final int DETAIL_COLOR_BL = lineColor(headAndBodyColorBL);
    public static final int DETAIL_COLOR_BLACK_W = lineColor(headAndBodyColorBL);
    public static final int DETAIL_COLOR_COFFEE = lineColor(headAndBodyColorCoffee);
    public static final int DETAIL_COLOR_YELLOW = lineColor(headAndBodyColor_COlOR_TYPE_YELLO);
    public static final int DETAIL_COLOR_BLUE = lineColor(headAndBodyColor_COlOR_TYPE_BLUE);
    public static final int DETAIL_COLOR_PEN = lineColor(headAndBodyColor_COlOR_TYPE_PEN);
    public static final int DETAIL_COLOR_BROWN_PAPER = lineColor(headAndBodyColor_COlOR_BROWN_PAPER);

    /** GIF export: no border colour offset, black lines on white. */
    public static float[] boder_color_gif = {0f, 0f, 0f, 0f};
    public static float[] tint_color_gif = headAndBodyColorBL;

    /** The current scheme. */
    public static int colorType = 10;
    public static float[] tint_color_anim = headAndBodyColorBL;
    public static float[] bg_color_anim = BACKGROUND_COLOR_BLACK_WHITE;
    public static int backgroundColor = colorArrToARGB(BACKGROUND_COLOR_BLACK_WHITE);
    public static float[] CHANGE_BG_ANIM_BGCOLOR = CHANGE_BG_ANIM_BGCOLOR_BW;
    public static float[] colorFilter = colorFilter_headAndBodyColorBL;
    public static int detail_color = DETAIL_COLOR_BL;

    /** r, g, b, a from 0 to 1 as an ARGB colour int. */
    public static int colorArrToARGB(float[] color) {
        return Color.argb(Math.round(color[3] * 255), Math.round(color[0] * 255), Math.round(color[1] * 255), Math.round(color[2] * 255));
    }

    /** A tint from paper and line colours given from 0 to 255. */
    public static float[] TintToArr(int backR, int backG, int backB, int lineR, int lineG, int lineB) {
        return new float[]{backR / 255f, backG / 255f, backB / 255f, lineR / 255f, lineG / 255f, lineB / 255f};
    }

    /**
     * A ColorMatrix (4 x 5) that draws a black on white picture in the tint: white becomes the
     * paper colour, black the line colour, by the luminance of each pixel.
     */
    public static float[] TintToColorMatrix(float[] tint) {
        float[] matrix = new float[20];
        for (int row = 0; row < 3; row++) {
            float span = tint[row] - tint[row + 3];
            matrix[row * 5] = span * 0.299f;
            matrix[row * 5 + 1] = span * 0.587f;
            matrix[row * 5 + 2] = span * 0.114f;
            matrix[row * 5 + 4] = tint[row + 3] * 255;
        }
        matrix[18] = 1f;
        return matrix;
    }

    private static int lineColor(float[] tint) {
        return Color.rgb(Math.round(tint[3] * 255), Math.round(tint[4] * 255), Math.round(tint[5] * 255));
    }
}
