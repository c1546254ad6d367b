/*
 * On touch-down, refreshes the matrix and, if flag is set, enters drag state 3 anchored at the raw
 * point; otherwise goes idle.
 */
package com.raltanor.headportrait.camera.adjust;

//用于文字拖拽与进行放大和缩小的时候的处理的类

public class CTextBubbleCore extends TextBubbleCore {

    public boolean handleTouch(float x, float y, boolean flag) {
        updateMatrix();
        mapPoint(x, y);
        if (flag) {
            state = 3;
            saveAnchor(x, y);
        } else {
            state = 0;
        }
        return flag;
    }
}
