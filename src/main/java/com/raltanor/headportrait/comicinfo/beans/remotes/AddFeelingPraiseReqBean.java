package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Request to praise one comment. FeelingUID names a comment inside ResourceName.
 */
public class AddFeelingPraiseReqBean {

    /// <summary>
    /// 资源唯一标识
    /// </summary>
    public String ResourceName;

    /// <summary>
    /// 评论唯一标识
    /// </summary>
    public String FeelingUID;

    /// <summary>
    /// 设备标识
    /// </summary>
    public String DeviceID;

    /// <summary>
    /// Token
    /// </summary>
    public String Token;
    
    
}
