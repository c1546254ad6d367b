/*
 * Holds one user's profile as public fields: identifiers, icons, a birth date split into year,
 * month and day, location ids each paired with a name, age and account status.
 * notification_dynamic.UserInfo has the same fields.
 */
package com.raltanor.headportrait.ecommerce.im.request.bean.chat;

public class UserInfo {

    public int UserId;
    public String LoginLang;
    public String UserUid;
    public String Gender;
    public String UserIcon;
    public int BirthYear;
    public int BirthMonth;
    public int BirthDay;
    public String NickName;
    public String UserSign;
    public int CountryId;
    public String CountryName;
    public int ProvinceId;
    public String ProvinceName;
    public int CityId;
    public String CityName;
    public int Age;
    public String UserIconBig;
    public int AccountStatus;
}
