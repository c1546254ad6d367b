/*
 * Integer codes for HeadInfoBean.headBelong, whose default is BELONG_NORMAL.
 */
package com.raltanor.renders.local;

public class HeadInfoBeanBelong {
    /**
     * 常规头像
     */
    public static final int BELONG_NORMAL = 1;
    /**
     * 通讯录头像
     */
    public static final int BELONG_CONTACTS = 2;
}
