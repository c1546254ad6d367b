/*
 * Holds three strings for a user, a name, an id and a URL, behind plain getters and setters, each
 * null until set.
 */
package com.raltanor.headportrait.community.bean;

public class PraiseBean {
    private String UserName;
    private String Userid;
    private String UserUrl;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserid() {
        return Userid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public String getUserUrl() {
        return UserUrl;
    }

    public void setUserUrl(String userUrl) {
        UserUrl = userUrl;
    }
}
