/*
 * Callback receiving a picked color value and the ImageView that picked it.
 */
package com.raltanor.headportrait.dressing.hairselector;

import android.widget.ImageView;

public interface ColorPickListener {
    public void onColorPicked(int pickColor,ImageView colorPicker);
}
