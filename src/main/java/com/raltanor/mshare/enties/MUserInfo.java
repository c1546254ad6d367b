package com.raltanor.mshare.enties;

/**
 * The user a platform sign-in gives back, as the login screens read it.
 */
public class MUserInfo {
    public String userId;
    public String userName;
    public String nickName;
    public String iconUrl;
    public String gender;
    public String birthYear;
    public String birthMonth;
    public String birthDay;
    public String token;
}
