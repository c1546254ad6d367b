/*
 * Profile of a user in recommendation and follow lists, reached through Value.RecommendUser; plain
 * public fields, with UserId, Age and relationType reading 0 until set.
 */
package com.raltanor.headportrait.community.jacksonbean.recommend;

/**
 * Description:推荐和关注列表的 用户信息 <br/>
 */
public class RecommendUser {
    public int UserId;
    public String UserName;
    public String NickName;
    public int Age;
    public String UserGender;
    public String UserType;
    public String UserSign;
    public String AvatarBig;
    public String AvatarSmall;
    public String Province;
    public String City;
    public String country;
    public String ContactFrom;
    /**
     * 自行加上的 关注关系
     */
    public int relationType = 0;
}
