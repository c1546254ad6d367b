package com.raltanor.headportrait.data;

/**
 * m11, m12, m21 and m22 form the linear part, and dx, dy the translation, of one attachment's
 * matrix.
 */
public class AttachMentsSend {
    /** 类型 形变用0 非形变用1 **/
    public int type;
    /** 配件引擎ID **/
    public String resourceID;
    /** 配件属性类型 **/
    public String positionType;
    /** 矩阵m11 **/
    public float m11;
    /** 矩阵m12 **/
    public float m12;
    /** 矩阵m21 **/
    public float m21;
    /** 矩阵m22 **/
    public float m22;
    /** 矩阵dx **/
    public float dx;
    /** 矩阵dy **/
    public float dy;
}
