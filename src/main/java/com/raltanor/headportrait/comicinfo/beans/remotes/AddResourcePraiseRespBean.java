package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Data holds the new praise total as a string, not a number.
 */
public class AddResourcePraiseRespBean {

    /// <summary>
    /// 状态码 1000 成功 1001 资源不存在 1002 点赞失败
    /// </summary>
    public int StatusCode;

    /// <summary>
    /// 状态描述
    /// </summary>
    public String Description;

    /// <summary>
    /// 点赞后总数
    /// </summary>
    public String Data;
}
