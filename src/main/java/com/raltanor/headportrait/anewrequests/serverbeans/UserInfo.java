package com.raltanor.headportrait.anewrequests.serverbeans;

/**
 * 描述：用户操作日志
 */

public class UserInfo {

    /**
     * isFlip : false
     * actionType : 1
     * parameter :
     */

    public boolean isFlip;
    /**
     * 滑动操作
     */
    public boolean flip;
    /**
     * 操作类型编号
     */
    public int actionType;
    /**
     * 参数
     */
    public String parameter;
}
