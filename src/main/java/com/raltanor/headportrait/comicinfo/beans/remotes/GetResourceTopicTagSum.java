/*
 * Status and description plus a BigInteger total, named totalCount rather than Count.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.math.BigInteger;

/**
 * 获取分享热度返回值
 */
public class GetResourceTopicTagSum {

    public int StatusCode;// 0成功,1非法1用户2服务器内部错误
    public String Description;
    public BigInteger totalCount;//点赞总数
}
