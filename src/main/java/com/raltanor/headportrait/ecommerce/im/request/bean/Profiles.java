/*
 * Holds one user's profile: artist flag, intro, nickname, numeric id and two icon strings.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean;

/**
 * 用户信息
 */
public class Profiles {
    public int IsArtist;
    public String Intro;
    public String NickName;
    public int Userid;
    public String UserIcon;
    public String UserIconBig;
}
