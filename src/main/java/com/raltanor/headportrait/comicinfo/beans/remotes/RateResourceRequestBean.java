/*
 * Carries a UserUID, an int Inner and a ReqLst list that starts empty.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分请求类
 */
public class RateResourceRequestBean {
    public String UserUID;
    public int Inner;
    public List<ReqLst> Lst = new ArrayList<>();
}
