/*
 * Status and description plus a float Score and an int count.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 评分返回类
 */
public class RateResponseBean {
    public int StatusCode;
    public String Description;
    public float Score;
    public int count;
}
