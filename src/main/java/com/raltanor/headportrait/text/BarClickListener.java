/*
 * Receives a bar pick as a position with its color, and as the color alone.
 */
package com.raltanor.headportrait.text;

public interface BarClickListener {
    void onColorSelected(int color);

    void onGradientChanged(float percent, int color);
}
