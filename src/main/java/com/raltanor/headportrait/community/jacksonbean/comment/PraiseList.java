/*
 * Serializable record of one praise: the ids of the praise, user, post and P_ActiveUID, the user's
 * nickname, icon, age, city and relation type, and a creation time kept as text.
 */
package com.raltanor.headportrait.community.jacksonbean.comment;

import java.io.Serializable;

public class PraiseList implements Serializable {
    private static final long serialVersionUID = -1246368595785578490L;
    public String P_PraiseUID;
    public String P_UserUID;
    public int P_UserID;
    public String UserType;
    public String P_UserNickName;
    public String P_UserIcon;
    public int Age;
    public String CityName;
    public int RelationType;
    public String P_CreateTime;
    public String P_PostUID;
    public String P_PostType;
    public String P_ActiveUID;

}
