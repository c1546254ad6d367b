package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取资源分数请求体
 */
public class GetRateResourceRequestBean {

    //美化图唯一标识
    public List<String> RNameLst = new ArrayList<>();

}
