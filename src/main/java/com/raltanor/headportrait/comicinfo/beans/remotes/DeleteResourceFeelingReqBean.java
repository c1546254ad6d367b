package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Deletes one comment. It needs both the resource name and the comment UID.
 */
public class DeleteResourceFeelingReqBean {

    /// <summary>
    /// 资源唯一标识
    /// </summary>
    public String ResourceName;

    /// <summary>
    /// 评论唯一标识
    /// </summary>
    public String FeelingUID;

    /// <summary>
    /// Token
    /// </summary>
    public String Token;
    
}
