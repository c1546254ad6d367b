/*
 * Receives the picked color as an int along with an ImageView.
 */
package com.raltanor.headportrait.dressing.listener;

import android.widget.ImageView;

/**
 * 颜色选择的回调接口
 */
public interface ColorPickListener {
    void onColorPicked(int color, ImageView dummyIcon);
}
