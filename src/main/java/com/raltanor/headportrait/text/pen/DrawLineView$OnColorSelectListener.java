package com.raltanor.headportrait.text.pen;

/**
 * Receives the ARGB color read from the source bitmap in picker mode.
 */
public interface DrawLineView$OnColorSelectListener {
    void onColorSelected(int color);
}
