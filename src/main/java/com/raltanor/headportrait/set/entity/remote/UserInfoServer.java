/*
 * Flat holder of a server user record. It carries status fields, third-platform and bind details,
 * ids, token, Extend data, names and icons, email state, level, location as both codes and names,
 * amount, icon and app versions, gender, birthday parts and phone. StatusCode and the birthday
 * parts are strings, unlike the int status in most other responses here. ID, UserID, UID and
 * UserUID are four separate fields.
 */
package com.raltanor.headportrait.set.entity.remote;

public class UserInfoServer {

    public String Description;
	public String StatusCode;
    public String ThirdPlatformName;
    public String UID;
    public boolean HasSetPWD;
    public int ID;
    public String Token;
    public ExtendServer Extend;
    public String UserUID;
    public String UserName;
    public String NickName;
    public String UserIcon;
    public String UserIcon_Big;
    public String Email;
    public boolean EmailChecked;
    public String UserType;
    public String UserLevel;
    public String UserSign;
    public String Country;
    public String Province;
    public String CountryName;
    public String ProvinceName;
    public String CityName;
    public int Amount;
    public int UserID;
    public int IconVersion;
    public boolean Bind;
    public String AppVersion;
    public int RelationType;
    public String ThirdPlatform;
    public String EmailState;
    public String UserGender;
    public String City;
    public String Regional;
    public String Birthday_Year;
    public String Birthday_Month;
    public String Birthday_Day;
    public String FromType;
    public String TelphoneNumber;


}
