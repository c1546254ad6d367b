package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Data is a plain string here, unlike the structured Data in GetResourceFeelingRespBean.
 */
public class AddResourceFeelingRespBean {

    /// <summary>
    /// 状态码，1000表示成功，其他表示失败
    /// </summary>
    public int StatusCode;

    /// <summary>
    /// 返回描述，如果StatusCode为其他，则Description包含错误描述
    /// </summary>
    public String Description;

    /// <summary>
    /// 返回的数据
    /// </summary>
    public String Data;

}
