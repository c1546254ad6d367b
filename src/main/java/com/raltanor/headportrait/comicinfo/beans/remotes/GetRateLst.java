/*
 * Per-resource entry holding UID, RName, a float Score, an int count and InnerScore.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 获取评分集合Bean
 */
public class GetRateLst {

    public String UID;
    public String RName;
    public float Score;
    public int count;
    public int InnerScore;
}
