/*
 * Login result with user ids, token, nickname, icons and bean amount. ThirdPlatform starts false
 * and stays false unless something sets it.
 */
package com.raltanor.headportrait.set.entity.remote;

public class LoginBean {
    public String UserName;
    public int UserId;
    public String UserType;
    public String UserUID;
    public String Token;
    public String AccountUID;
    public String NickName;
    public String UserIcon;
    public String UserIconBig;
    public int BeanAmount;
    public boolean ThirdPlatform = false;
    public int StatusCode;
    public String Description;
}
