package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Posts a comment on a resource. ContentType uses the same 0/1/2 codes as Feeling.ContentType.
 */
public class AddResourceFeelingReqBean {

    /// <summary>
    /// 资源唯一标识
    /// </summary>
    public String ResourceName;

    /// <summary>
    /// 用户标识
    /// </summary>
    public String UID;

    /// <summary>
    /// 评论内容
    /// </summary>
    public String Content;

    /// <summary>
    /// Token
    /// </summary>
    public String Token;

    /// <summary>
    /// 用户评论类型标示，0、普通评论，1、美化图评论，2、二创评论
    /// </summary>
    public int ContentType;

}
