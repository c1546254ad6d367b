package com.raltanor.headportrait.set.entity.remote;

/**
 * Birth date parts are numbers here, null when never set, unlike the strings in ProfileBean.Profile.
 * The int flags IsArtist, IsBindEmail and HasSetPwd read 0 when unset.
 */
public class Profile {

	public int UserId;
	public String NickName;
	public String UserIcon;
	public String UserIconBig;
	public String UserName;
	public int IsArtist;
	public int IsBindEmail;
	public String Regional;
	public String UserType;
	public String Gender;
	public String Intro;
	public int ProvinceId;
	public int CityId;
	public int CountryId;
	public String ProvinceName;
	public String CityName;
	public String CountryName;
	public String Email;
	public String BindEmail;
	public String BindPhone;
	public String UserUid;
	public Integer BirthYear;
	public Integer BirthMonth;
	public Integer BirthDay;
	public int AccountStatus;
	public int Age;
	public int BeanAmount;
	public String UserSign;
	public int HasSetPwd;
	public String LoginFrom;
    public String TelePhone;
 }
