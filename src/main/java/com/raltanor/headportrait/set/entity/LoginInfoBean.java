/*
 * Mutable account profile used for login and profile data: public fields hold IDs, names, avatar
 * strings and lengths, coin amount, birthday parts and third-party login details, each paired with
 * a getter and a setter. Two getters recompute their field instead of returning what was last set.
 * The Extend object and the FBInfo list start non-null, but their setters store whatever reference
 * they get.
 */
package com.raltanor.headportrait.set.entity;

import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class LoginInfoBean {

    public boolean ThirdPlatform = false;//是否是第三方平台注册
    public String ThirdPlatformName;//第三方平台名
    public String TelphoneNumber;//手机号

    /**
     * UID and UserUID are separate fields; getUID and getUserUID do not read the same value.
     */
    public String UID;//用户ID
    public boolean HasSetPWD;//标识密码是不是第一次设置密码
    public String UserUID;//用户UID
    public int  StatusCode;
    /**
     * TimeoutSec is reached through getTimeOut and setTimeOut, so search for those names rather
     * than the field name.
     */
    public int  TimeoutSec;
    public String UserName;//用户名(邮箱,手机)
    /**
     * GenderWheelMain.getGender produces these same letters from its wheel index.
     */
    public String UserGender;// m男 f女
    public String UserSign;//签名
    public String NickName;//昵称
    public String UserLevel;//用户Level
    public int IconVersion;//头像版本号
    /**
     * Plain ints stored as given; the large-icon value is reached through getIconLengthBig and
     * setIconLengthBig.
     */
    public int IconLength;
    public int IconLength_Big;
    /**
     * An int coin count; setAmount stores any int, negative values included.
     */
    public int Amount;//金币
    public String UserType;//登录类型
    public String UserIcon;//用户头像
    public String UserIcon_Big;//用户头像
    public String Country;//国家
    public String Email;//邮箱
    public String Description;//描述
    public String Regional;//地区
    /**
     * The birthday is kept as three separate strings, with no combined date built here.
     */
    public String Birthday_Day;//生日中的天
    public String Birthday_Month;//生日中的月
    public String Birthday_Year;//生日中的年
    /**
     * Computed at construction from Util.getVersionCode on CrashApplication.appContext, and
     * computed again on every getAppVersion call.
     */
    public String AppVersion = String.valueOf(Util.getVersionCode(CrashApplication.appContext));//版本号
    public String FromType = "android";//平台

    /**
     * Starts as an empty Extend so token fields can be set without a null check, until setExtend
     * replaces it.
     */
    public Extend Extend = new Extend();//第三方登录token
    /**
     * Starts empty; getFBInfo returns this same list, so adding to the result changes the bean.
     */
    public List<FBInfo> FBInfo = new ArrayList<FBInfo>();//第三方登录信息
    public boolean IsTelNumber;//用户登录名是否是手机号

    /**
     * The verify-email accessors are backed by EmailChecked, not by a field of their own name.
     */
    public boolean isVerifyEmail() {
        return EmailChecked;
    }

    public void setVerifyEmail(boolean verifyEmail) {
        EmailChecked = verifyEmail;
    }

    public boolean EmailChecked;//Email是否验证

    public int getAmount() {
        return Amount;
    }

    public void setAmount(int amount) {
        this.Amount = amount;
    }

    /**
     * @return the UID
     */
    public String getUID() {
        return UID;
    }

    /**
     * @param UID the uID to set
     */
    public void setUID(String uID) {
        this.UID = uID;
    }

    /**
     * @return the thirdPlatform
     */
    public boolean isThirdPlatform() {
        return ThirdPlatform;
    }

    /**
     * @param thirdPlatform the thirdPlatform to set
     */
    public void setThirdPlatform(boolean thirdPlatform) {
        ThirdPlatform = thirdPlatform;
    }

    /**
     * @return the validateCode
     */
    public String getValidateCode() {
        return ValidateCode;
    }

    /**
     * @param validateCode the validateCode to set
     */
    public void setValidateCode(String validateCode) {
        ValidateCode = validateCode;
    }

    /**
     * Stored and returned exactly as given; nothing here checks its content.
     */
    public String ValidateCode;

    /**
     * @return the thirdPlatformName
     */
    public String getThirdPlatformName() {
        return ThirdPlatformName;
    }

    /**
     * @param thirdPlatformName the thirdPlatformName to set
     */
    public void setThirdPlatformName(String thirdPlatformName) {
        ThirdPlatformName = thirdPlatformName;
    }

    /**
     * @return the telphoneNumber
     */
    public String getTelphoneNumber() {
        return TelphoneNumber;
    }

    /**
     * @param telphoneNumber the telphoneNumber to set
     */
    public void setTelphoneNumber(String telphoneNumber) {
        TelphoneNumber = telphoneNumber;
    }

    /**
     * @return the userType
     */
    public String getUserType() {
        return UserType;
    }

    /**
     * @param userType the userType to set
     */
    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getUserUID() {
        return UserUID;
    }

    public void setUserUID(String userUID) {
        UserUID = userUID;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }

    public int getTimeOut() {
        return TimeoutSec;
    }

    public void setTimeOut(int timeOut) {
        TimeoutSec = timeOut;
    }

    /**
     * @return the userName
     */
    public String getUserName() {
        return UserName;
    }

    /**
     * @param userName the userName to set
     */
    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * @return the userGender
     */
    public String getUserGender() {
        return UserGender;
    }

    /**
     * @param userGender the userGender to set
     */
    public void setUserGender(String userGender) {
        UserGender = userGender;
    }

    /**
     * @return the userSign
     */
    public String getUserSign() {
        return UserSign;
    }

    /**
     * @param userSign the userSign to set
     */
    public void setUserSign(String userSign) {
        UserSign = userSign;
    }

    /**
     * @return the userIcon
     */
    public String getUserIcon() {
        return UserIcon;
    }

    /**
     * @param userIcon the userIcon to set
     */
    public void setUserIcon(String userIcon) {
        UserIcon = userIcon;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBirthday_Day() {
        return Birthday_Day;
    }

    public void setBirthday_Day(String birthday_Day) {
        Birthday_Day = birthday_Day;
    }

    public String getBirthday_Month() {
        return Birthday_Month;
    }

    public void setBirthday_Month(String birthday_Month) {
        Birthday_Month = birthday_Month;
    }

    public String getBirthday_Year() {
        return Birthday_Year;
    }

    /**
     * @return the extend
     */
    public Extend getExtend() {
        // Returns the live Extend object, so changes made through it show up in this bean.
        return Extend;
    }

    public String getRegional() {
        return Regional;
    }

    /**
     * @return the fBInfo
     */
    public List<FBInfo> getFBInfo() {
        return FBInfo;
    }

    public String getAppVersion() {
        // Overwrites the field with the current version code on each call, so a value from
        // setAppVersion is replaced on read.
        AppVersion = String.valueOf(Util.getVersionCode(CrashApplication.appContext));
        return AppVersion;
    }

    public int getIconLengthBig() {
        return IconLength_Big;
    }

    public void setIconLengthBig(int iconLengthBig) {
        IconLength_Big = iconLengthBig;
    }

    public String getUserIconBig() {
        return UserIcon_Big;
    }

    public void setUserIconBig(String userIconBig) {
        UserIcon_Big = userIconBig;
    }

    public void setRegional(String regional) {
        Regional = regional;
    }

    /**
     * @param extend the extend to set
     */
    public void setExtend(Extend extend) {
        // Accepts null, after which getExtend returns null.
        Extend = extend;
    }

    /**
     * @param fBInfo the fBInfo to set
     */
    public void setFBInfo(List<FBInfo> fBInfo) {
        // Stores the caller's list reference, so later changes to that list show through
        // getFBInfo; null is accepted.
        FBInfo = fBInfo;
    }

    /**
     * @param birthday_Year the birthday_Year to set
     */
    public void setBirthday_Year(String birthday_Year) {
        Birthday_Year = birthday_Year;
    }

    public void setAppVersion(String appVersion) {
        // Holds only until the next getAppVersion call recomputes the field.
        AppVersion = appVersion;
    }

    /**
     * @return the userLevel
     */
    public String getUserLevel() {
        return UserLevel;
    }

    /**
     * @param userLevel the userLevel to set
     */
    public void setUserLevel(String userLevel) {
        UserLevel = userLevel;
    }

    public int getIconLength() {
        return IconLength;
    }

    public void setIconLength(int iconLength) {
        IconLength = iconLength;
    }

    public int getIconVersion() {
        return IconVersion;
    }

    public void setIconVersion(int iconVersion) {
        IconVersion = iconVersion;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public boolean isHasSetPWD() {
        return HasSetPWD;
    }

    public void setHasSetPWD(boolean hasSetPWD) {
        HasSetPWD = hasSetPWD;
    }

    public boolean isIsTelNumber() {
        return IsTelNumber;
    }

    public void setIsTelNumber(boolean isTelNumber) {
        IsTelNumber = isTelNumber;
    }

    public String getFromType() {
        // Resets the field to "android" on every read, so setFromType only affects direct reads of
        // the public field.
        FromType = "android";
        return FromType;
    }

    public void setFromType(String fromType) {
        FromType = fromType;
    }

}
