/*
 * Plain public fields for one user entry; the ints read 0 and the strings null until assigned.
 */
package com.raltanor.headportrait.community.jacksonbean.fans;

/**
 * 描述：fans列表item实体类
 */
public class UserFans {
    public int RelationType;

    public String CityName;

    public int UserId;

    public String UserSign;

    public int Age;

    public String NickName;

    public String UserType;

    public String AvatarSmall;

    public String AvatarBig;
}
