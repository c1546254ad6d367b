/*
 * Status and description plus a float Score, an int count and an int userScore.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 查询用户评分结果返回类
 */
public class CheckRateResponseBean {

    public int StatusCode;
    public String Description;

    public float Score;
    public int count;
    public int userScore;
}
