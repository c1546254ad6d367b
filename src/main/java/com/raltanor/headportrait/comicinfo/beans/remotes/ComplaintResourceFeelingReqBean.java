package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * UIDType (1 to 4) selects what TargetUID refers to. ComplainTypeId comes from a
 * CompaintTypeItemBean ID.
 */
public class ComplaintResourceFeelingReqBean {


    /// <summary>
    /// 举报人唯一标识
    /// </summary>
    public String UserUID;
    /// <summary>
    /// 本次操作的资源唯一标识
    /// </summary>
    public String ActiveUID;
    /// <summary>
    /// 被举报人唯一标识
    /// </summary>
    public String TargetUserUID;

    /// <summary>
    /// 被举报对象唯一标识
    /// </summary>
    public String TargetUID;

    /// <summary>
    /// 举报类型id
    /// </summary>
    public int ComplainTypeId;

    /// <summary>
    /// 动作唯一标识类型，1美化、2剧情、3表情、4资源评论
    /// </summary>
    public int UIDType;
    
}
