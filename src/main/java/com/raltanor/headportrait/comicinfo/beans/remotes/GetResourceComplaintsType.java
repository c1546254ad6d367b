package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.List;

/**
 * 获取举报类型返回结果类
 */
public class GetResourceComplaintsType {

    /// 状态 1000  1001  5000
    public int StatusCode;


    /// 描述
    public String Description;


    /// 类型集合
    public List<CompaintTypeItemBean> ItemList;

}
