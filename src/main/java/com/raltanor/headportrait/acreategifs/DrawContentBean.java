/*
 * Describes how one bubble is drawn: its kind, drawn size and rotation. It defaults to custom text
 * at 300 by 300, unrotated, and only the kind has a setter.
 */
package com.raltanor.headportrait.acreategifs;

public class DrawContentBean {
    /**
     * 气泡类型 图片/带文字图片/自定义文字
     */
    private DRAW_TYPES drawType = DRAW_TYPES.CUSTOM_WORD;


    /**
     * 绘制出来的大小
     */
    private float width = 300;
    private float height = 300;

    public void setDrawType(DrawContentBean.DRAW_TYPES drawType) {
        this.drawType = drawType;
    }

    /**
     * 旋转角度
     */
    private float rotation = 0;

    public enum DRAW_TYPES {
        IMAGE, IMAGE_WITH_WORD, CUSTOM_WORD, GIF;
    }
}
