package com.raltanor.headportrait.comicinfo.beans.remotes;

/**
 * Data is meaningful only when StatusCode is 1000. Otherwise read Description.
 */
public class GetResourceFeelingRespBean {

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
    public GetResourceFeelingData Data;

}
