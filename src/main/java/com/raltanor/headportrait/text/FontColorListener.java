/*
 * Contract for receiving picked colors and reporting the current one.
 */
package com.raltanor.headportrait.text;

public interface FontColorListener {
    void onColorSelected(int color);

    int getColor();
}
