/*
 * Holds only a status code and a description, with no other data.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 心愿馆结果返回
 */
public class ComicWishResponseBean {

    public int StatusCode;
    public String Description;

}
