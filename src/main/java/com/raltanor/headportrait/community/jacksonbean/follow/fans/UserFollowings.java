/*
 * Has the same field names and types as UserFans, all public, with the ints defaulting to 0 and
 * the strings to null.
 */
package com.raltanor.headportrait.community.jacksonbean.follow.fans;

public class UserFollowings{
    public  int RelationType;
    public  String CityName;
    public  int UserId;
    public  String UserSign;
    public  int Age;
    public  String NickName;
    public  String UserType;
    public  String AvatarSmall;
    public  String AvatarBig;
}
