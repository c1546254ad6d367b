package com.raltanor.headportrait.changebody.entities.remote;

import com.raltanor.headportrait.utils.NotProguard;

/**
 * 头像配件
 */
@NotProguard
public class Attachment {
    /**
     * 配件类型
     */
    public int Type;
    /**
     * 部件类型
     */
    public String PositionType;
    /**
     * 元件编号
     */
    public String ResourceID;

    /**
     * The six fields hold a 2x3 affine transform: row 0 is m11, m12, dx and row 1 is m21, m22, dy.
     */
    public float m12; //缩放系数0,1
    public float dx; //偏移X
    public float m11; //缩放系数0,0
    public float m21; //缩放系数1,0
    public float m22;//缩放系数1,1
    public float dy; //偏移Y
}
