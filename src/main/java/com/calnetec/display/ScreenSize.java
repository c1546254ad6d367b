package com.calnetec.display;

/**
 * The screen's size in pixels, as the screen that measured it last set it.
 */
public class ScreenSize {
    public static int width;
    public static int height;
}
