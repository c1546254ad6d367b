/*
 * Converts login sources between enum constants and their string labels, one overload for each
 * direction. The two mappings are inverses: each constant's label parses back to the same
 * constant, with WeiXin written as lowercase "weixin".
 */
package net.telrevan.aimee.set.util;

public class LoginRegisterType {
    /**
     * Returns the label for a constant by switching over every enum value. A null argument throws
     * NullPointerException from the switch.
     */
    public static String getLoginFrom(Type loginFrom) {
        String type = "";
        switch (loginFrom) {
            case Email:
                type = "Email";
                break;
            case Phone:
                type = "Phone";
                break;
            case QQ:
                type = "QQ";
                break;
            case Facebook:
                type = "Facebook";
                break;
            case Weibo:
                type = "Weibo";
                break;
            case AccountKit:
                type = "AccountKit";
                break;
            case AuthCode:
                type = "AuthCode";
                break;
            case Guest:
                type = "Guest";
                break;
            case WeiXin:
                // This is the only lowercase label, and the parser below matches it with the same
                // lowercase case.
                type="weixin";
                break;
            case Undefined:
                type = "Undefined";
                break;
        }
        return type;
    }

    /**
     * Matching is case-sensitive, so "WeiXin" or any other unknown string falls to the default and
     * yields Undefined. A null argument throws NullPointerException.
     */
    public static Type getLoginFrom(String loginFrom) {
        Type type = Type.Undefined;
        switch (loginFrom) {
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
            case "Guest":
                type = Type.Guest;
                break;
            case "weixin":
                type=Type.WeiXin;
                break;
            default:
                type = Type.Undefined;
                break;
        }
        return type;
    }

    /**
     * Undefined is both a real label and the fallback for unrecognised strings.
     */
    public enum Type {
        Email, Phone, QQ, Facebook, Weibo, AccountKit, AuthCode, Guest, Undefined,WeiXin
    }

}
