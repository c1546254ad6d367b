/*
 * One content record: UID, theme ID, status, language, text, version, icon data and whether it is
 * published.
 */
package com.raltanor.headportrait.data.entities.remote;

public class ContentJson {
    public String UID;
    public String ThemeID;
    public int Status;
    public Extend Extend;
    public String LanguageType;
    public String Content;
    public int Version;
    public boolean HasPost;//是否发布
}
