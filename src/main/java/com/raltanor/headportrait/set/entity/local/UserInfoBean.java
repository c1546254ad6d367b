/*
 * Holds the signed-in user's profile, session token and login source as public fields.
 * ServerToLocalManager fills it from several server replies, each writing only the fields that
 * reply names, so the rest keep their defaults or earlier values.
 */
package com.raltanor.headportrait.set.entity.local;

import com.raltanor.headportrait.set.util.LoginRegisterType;

/**
 * 用户信息
 */
public class UserInfoBean {
    public LoginRegisterType.Type LoginFrom; //登录类型
    public String NickName;
    /**
     * Birth year, month and day are separate text fields, filled from numbers turned into strings.
     */
    public String Birthday_Day;
    public String Birthday_Year;
    public String Birthday_Month;
    public String UserGender;
    public String UserAWSUrl;
    public String UserBG;
    public String UserIcon;
    public int UserID;
    public int compositionLikedCount;
    public int vip;
    public String profileBgImg;
    public String UserSign;
    public String loginedPhone;
    public int compositionCount;
    public int followerCount;
    public int followingCount;
    /**
     * Set from a login reply; a bind reply replaces it only when its own token is non-empty.
     */
    public String token;

    // The older account services' reply and profile fields, as LoginInfoBean names them.
    public int StatusCode;
    public int TimeoutSec;
    public String Description;
    public String UID;
    public String UserUID;
    public String UserName;
    public String UserType;
    public String UserIcon_Big;
    public int IconVersion;
    public int IconLength;
    public int IconLength_Big;
    public int Amount;
    public int Age;
    public String CityName;
    public String Country;
    public String Regional;
    public String TelphoneNumber;
    public String ValidateCode;
    public boolean ThirdPlatform;
    public String ThirdPlatformName;
    public boolean HasSetPWD;
    /**
     * Location ids start at -1, unlike the other int fields, which start at 0.
     */
    public int pCountryID = -1;
    public int pProvinceID = -1;
    public int pCityID = -1;
    public int pTownID = -1;
    // A third-party login's token and its Facebook business ids (LoginInfoBean's Extend and FBInfo).
    public com.raltanor.headportrait.set.entity.Extend Extend = new com.raltanor.headportrait.set.entity.Extend();
    public java.util.List<FBInfo> FBInfo = new java.util.ArrayList<>();
}
