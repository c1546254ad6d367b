/*
 * Pairs one UserHeader string with a BeautyList string array.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

public class HeaderResItem {
    public String UserHeader;     //会导致头的a美化编号
    public String[] BeautyList; //美化列表，包括头ID，脸型ID等等
}
