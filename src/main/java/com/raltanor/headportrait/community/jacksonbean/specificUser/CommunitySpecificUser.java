/*
 * Profile of one community user together with that user's posts: counts, avatar, sign, location
 * names, server time as BigDecimal, a MyPraisedPostLst, and a Post_List of
 * CommunitySpecificUserListBean entries that starts empty. Int fields read 0 until set.
 */
package com.raltanor.headportrait.community.jacksonbean.specificUser;

import com.raltanor.headportrait.community.jacksonbean.basebean.MyPraisedPostLst;

import java.math.BigDecimal;
import java.util.ArrayList;

public class CommunitySpecificUser {
    /**
     * 资料
     */
    public String NickName;
    public String UserUID;
    public Integer StatusCode;
    public Integer Amount;
    public int PostCount;
    public int FansCount;
    public int FollowCount;
    public String UserType;
    public int Age;
    public String UserGender;
    public String UserICO;
    public String UserSign;
    public String Description;
    public int UserID;
    public int RelationType;
    public String UserICO_Big;

    public String tagICO_Fire_ANDROID;
    public String tagICO_Hot_ANDROID;
    public String tagICO_Hot_Praised_ANDROID;

    public ArrayList<CommunitySpecificUserListBean> Post_List = new ArrayList<>();

    public MyPraisedPostLst MyPraisedPostLst;

    public String ProvinceName;
    public String CountryName;
    public String CityName;
    public BigDecimal CurrentServerTime;

    /**
     * StatusCode and Amount are Integer, so they stay null when absent; this getter returns that
     * null, and unboxing it into an int throws NullPointerException.
     */
    public Integer getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(Integer statusCode) {
        StatusCode = statusCode;
    }
}
