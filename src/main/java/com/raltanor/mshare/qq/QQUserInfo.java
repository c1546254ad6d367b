/*
 * Holder for the QQ profile fields and the token that TencentControl.login fills; a field missing
 * from the response stays null.
 */
package com.raltanor.mshare.qq;

public class QQUserInfo {
    public String iconUrl;
    public String nickName;
    public String gender;
    public String openId;
    public String accessToken;
}
