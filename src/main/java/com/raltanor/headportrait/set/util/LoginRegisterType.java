/*
 * Converts login types to the strings sent and stored for them, and converts those strings back.
 */
package com.raltanor.headportrait.set.util;

public class LoginRegisterType {
    public enum Type{
        Email,
        Phone,
        QQ,
        Facebook,
        Weibo,
        AccountKit,
        AuthCode,
        Guest,
        Undefined,
        WeiXin
    }

    /**
     * The result matches the constant's name except for WeiXin, which becomes lowercase weixin; no
     * current constant reaches the empty default. A null type throws NullPointerException.
     */
    public static String getLoginFrom(Type type){
        switch (type){
            case Phone:
                return "Phone";
            case Email:
                return "Email";
            case QQ:
                return "QQ";
            case Facebook:
                return "Facebook";
            case Weibo:
                return "Weibo";
            case AccountKit:
                return "AccountKit";
            case AuthCode:
                return "AuthCode";
            case Guest:
                return "Guest";
            case WeiXin:
                return "weixin";
            case Undefined:
                return "Undefined";
            default:
                return "";
        }
    }

    /**
     * Reverses the method above: weixin maps to WeiXin, while Undefined and any unknown or
     * differently cased text give Undefined. A null string throws NullPointerException, because a
     * switch on a String calls hashCode.
     */
    public static Type getLoginFrom(String type){
        switch (type){
            case "Phone":
                return Type.Phone;
            case "Email":
                return Type.Email;
            case "QQ":
                return Type.QQ;
            case "Facebook":
                return Type.Facebook;
            case "Weibo":
                return Type.Weibo;
            case "AccountKit":
                return Type.AccountKit;
            case "AuthCode":
                return Type.AuthCode;
            case "Guest":
                return Type.Guest;
            case "weixin":
                return Type.WeiXin;
            default:
                return Type.Undefined;
        }
    }
}
