/*
 * Plain record of nine float values plus resource ID, position type and extension, listed inside
 * RoleBean, SubmitRoleBean and UpdateRoleBean.
 */
package com.raltanor.headportrait.changebody.rpc;

public class Attachment {

    public float m11;
    public float m12;
    public float dx;
    public float m21;
    public float m22;
    public float dy;
    public float persp0;
    public float persp1;
    public float persp2;
    //附件id
    public String ResourceID;
    public String PositionType;
    //扩展字段
    public String Extend;
}
