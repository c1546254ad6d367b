/*
 * Status and description plus a BigInteger Count, which has no fixed upper bound.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.math.BigInteger;

/**
 * 获取分享热度返回值
 */
public class GetResourceTopicScoreSum {

    public int StatusCode;// 1000成功,1001或者其他情况失败
    public String Description;
    public BigInteger Count;//点赞总数
}
