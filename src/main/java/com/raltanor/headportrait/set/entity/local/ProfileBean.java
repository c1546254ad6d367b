/*
 * A status code and description wrap a nested Profile holding user ids, icons, location ids and
 * names, contacts, birth date as strings, gender, bean amount, sign and a password flag. Profile
 * is a non-static inner class, so creating one needs an enclosing ProfileBean instance.
 */
package com.raltanor.headportrait.set.entity.local;

public class ProfileBean {

	public int StatusCode;
	public String Description;
    public Profile Profile;
    
    public class Profile{
    	
    	public String UserUid;
    	public String UserType;
    	public String NickName;
    	public String UserIcon;
		public String UserIconBig;
		public int ProvinceId;
		public int CityId;
		public int CountryId;
		public String ProvinceName;
		public String CityName;
		public String CountryName;
		public String Regional;
		public String BindEmail;
	    public String BindPhone;
	    public String TelePhone;
	    public String BirthYear;
	    public String BirthMonth;
	    public String BirthDay;
	    public String Gender;
	    public int BeanAmount;
	    public String UserSign;
	    public int HasSetPwd;
    } 
}
