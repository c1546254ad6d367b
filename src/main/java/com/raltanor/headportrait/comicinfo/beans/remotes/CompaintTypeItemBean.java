/*
 * Public-field pair of an int ID and a TypeName string.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 举报类型bean
 */
public class CompaintTypeItemBean {

    public int ID;
    public String TypeName;

}
