/*
 * Converts between the login-source enum Type and its string name in both directions. Each string
 * equals the name of its constant, so a round trip returns the same value.
 */
package com.raltanor.headportrait.set.request;

public class LoginRegisterType {
    public enum Type{
        Email,
        Phone,
        QQ,
        Facebook,
        Weibo,
        AccountKit,
        AuthCode,
        Undefined,
    }

    /**
     * Every constant has a case, so the empty initial value is never returned for a non-null type;
     * a null type makes the switch throw NullPointerException.
     */
    public static String getLoginFrom(Type type)
    {
        String loginFrom = "";
        switch (type)
        {
            case Email:
                loginFrom = "Email";
                break;

            case Phone:
                loginFrom = "Phone";
                break;

            case QQ:
                loginFrom = "QQ";
                break;

            case Facebook:
                loginFrom = "Facebook";
                break;

            case Weibo:
                loginFrom = "Weibo";
                break;

            case AccountKit:
                loginFrom = "AccountKit";
                break;
            case AuthCode:
                loginFrom = "AuthCode";
                break;
            case Undefined:
                loginFrom = "Undefined";
                break;
        }
        return loginFrom;
    }

    /**
     * Matching is exact and case-sensitive, and any unmatched string falls through to
     * Type.Undefined. A null string throws NullPointerException from the switch on String.
     */
    public static Type getLoginFrom(String loginFrom)
    {
        Type type = Type.Undefined;
        switch (loginFrom)
        {
            case "Email":
                type = Type.Email;
                break;

            case "Phone":
                type = Type.Phone;
                break;

            case "QQ":
                type = Type.QQ;
                break;

            case "Facebook":
                type = Type.Facebook;
                break;

            case "Weibo":
                type = Type.Weibo;
                break;

            case "AccountKit":
                type = Type.AccountKit;
                break;
            case "AuthCode":
                type = Type.AuthCode;
                break;
        }
        return type;
    }

}
