/*
 * Callback interface that reports a picked color as an int.
 */
package com.raltanor.headportrait.text.peninterface;

public interface IColorSelectListener {
    void onColorSelected(int pColor);
}
