/*
 * Artist profile attached to a resource: IDs and numbers, names, icon, signature, title,
 * introduction and extra data; gender is a string here.
 */
package com.raltanor.headportrait.data.entities.remote;

public class ArtInfo {
    public String AppUserID;
    public int ID;
    public String ArtIco;
    public String ArtSign;
    public String ArtTitle;
    public String Number;
    public String NickName;
    public String RealName;
    public String Gender;
    public String ArtIntroduce;
    public String Extend;
    public String UID;
    public String MainNumber;
}
