/*
 * Status and description plus a list of GetRateLst entries that starts empty, not null.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取资源分数返回结果
 */
public class GetRateResponseBean {
    public int StatusCode;
    public String Description;
    public List<GetRateLst> Lst = new ArrayList<>();
}
