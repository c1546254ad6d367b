package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * 评分请求中的一项: 资源名和分数
 */
public class ReqLst {
    public String RName;
    public int Score;
}
