/*
 * Holds the shared string constants that name intent extras, stored entries, and the login,
 * register, binding and visitor entry paths, plus one int code; it contains no logic. Every field
 * is public static but not final, so any code can reassign one at run time, and every later read
 * anywhere sees the new value.
 */
package com.raltanor.headportrait.set.util;

public class CommonUti {

    /**
     * 游客入口相关常量
     */
    public static String ENTRY_TYPE_VISITOR_CHINA = "ENTRY_TYPE_VISITOR_CHINA";
    public static String ENTRY_TYPE_VISITOR_FOREIGN = "ENTRY_TYPE_VISITOR_FOREIGN";

    public static String Entry_Type_three_bind_phone = "Entry_Type_three_bind_phone";
    public static String Entry_Type_userDetatil_phone = "Entry_Type_userDetatil_phone";
    public static String Entry_Type_userDetatil_email = "Entry_Type_userDetatil_email";

    public static String LOGIN = "login";
    public static String FORGETPASS = "forgetPass";
    public static String REGISTER = "register";
    public static String CHANGEPHONE = "changePhone";
    public static String QUICKLOGIN = "quicklogin";

    public static String EntryActivityType = "EntryActivityType";
    // The entry types as the older screens name them.
    public static String EntryActivityType_login = LOGIN;
    /**
     * Each alias copies the value of the field it names once, when the class initializes.
     * Assigning LOGIN, REGISTER or the others later does not change these aliases, and the reverse
     * also holds.
     */
    public static String EntryActivityType_register = REGISTER;
    public static String EntryActivityType_changePhone = CHANGEPHONE;
    public static String EntryActivityType_userDetatil_phone = Entry_Type_userDetatil_phone;
    public static String EntryActivityType_userDetatil_email = Entry_Type_userDetatil_email;

    //三方登录,绑定手机号，请求登录的参数
    public static String THREE_BIND_PHONE_BEAN = "THREE_BIND_PHONE_BEAN";
    public static String THREE_BIND_PHONE_PASS = "THREE_BIND_PHONE_PASS";
    public static String THREE_BIND_PHONE_USER = "THREE_BIND_PHONE_USER";
    public static String THREE_BIND_PHONE_LOGIN_TYPE = "THREE_BIND_PHONE_LOGIN_TYPE";

    public static String CountryISO = "CountryISO";
    public static String CountryDialPrefix = "CountryDialPrefix";

    public static String INIT_VALUES = "init_values";
    public static String ENTRY_TYPE = "entry_type";
    public static String RESOURCE_ID = "resource_id";

    //购买次数
    public static String USER_CREDITS = "init_values";

    //绑定类型：邮箱绑定
    public static String BINDING_EMAIL = "binding_email";
    //绑定类型：手机绑定
    public static String BINDING_PHONE = "binding_phone";
    //绑定类型
    public static String BINDING_TYPE = "binding_type";
    //Facebook三方绑定返回code
    public static int BINDING_FACEBOOOK =100;

    /**
     * UserName, Password and LoginInfo hold their own names as values, but the two address keys
     * hold AddressCountryCode and AddressTelCode, which differ from their field names. Refer to
     * the field rather than retyping the text.
     */
    public static String UserName = "UserName";
    public static String Password = "Password";
    public static String LoginInfo = "LoginInfo";
    public static String ADDRESS_COUNTRY_CODE = "AddressCountryCode";
    public static String ADDRESS_TEL_CODE = "AddressTelCode";


    /**
     * 积分墙
     */
    //积分墙广告 跳转链接信息
    public static String CREDIT_LIST_INFO = "credit_list_info";
    //去水印广告 项目的价格信息：
    public static String CLEAR_WATERMARK_PRICE_INFO = "clear_watermark_price_info";
}
