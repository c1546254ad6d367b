/*
 * Nine public fields, all strings except size and userid, which are ints defaulting to 0.
 */
package com.raltanor.headportrait.community.jacksonbean.specificUser;

public class SpecificUserPreExtend {
    public String useruid;
    public String loginuseruid;
    public String LastOldPostUID;
    public String gettype;
    public int size;
    public int userid;
    public String appversion;
    public String themeversion;
    public String fromtype;
}
