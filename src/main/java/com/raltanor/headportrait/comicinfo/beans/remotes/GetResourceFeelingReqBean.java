package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Paging request for comments. Sort takes codes 1 to 4. Direction 1, 2 or 5 decides whether
 * ClosestFeelingUID must be sent. PageSize caps each page.
 */
public class GetResourceFeelingReqBean {


    /// <summary>
    /// 排序规则,1时间降序排序，2时间升序排序，3点赞数降序排序，4点赞数升序排序
    /// </summary>
    public int Sort;

    /// <summary>
    /// 次级语言
    /// </summary>
    public String SecondLanguage;

    /// <summary>
    /// 拉取方向，1、向下（分页拉取），2、向上(定位拉取)，5、向下（分页刷新）
    /// </summary>
    public int Direction;

    /// <summary>
    /// 加载距离上一次加载notice最近的一条数据的uid。 ClientType为1、2时，该字段必传,ClientType为5时，该字段不传。
    /// </summary>
    public String ClosestFeelingUID;

    /// <summary>
    /// 每页数据量
    /// </summary>
    public int PageSize;

    /// <summary>
    /// 资源唯一标识
    /// </summary>

    public String ResourceName;
    /// <summary>
    /// 设备标识
    /// </summary>
    public String DeviceID;
    /// <summary>
    /// Token
    /// </summary>
    public String Token;
    
    
}
