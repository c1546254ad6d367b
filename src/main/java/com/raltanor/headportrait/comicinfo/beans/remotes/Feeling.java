package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.math.BigDecimal;

/**
 * One comment. PraiseCount is a BigDecimal, so compare and add with its methods, not with == or +.
 * UserId and UserUID both identify the author.
 */
public class Feeling {

    /// <summary>
    /// 资源感悟唯一标识
    /// </summary>
    public String FeelingUID;

    /// <summary>
    /// 用户标识
    /// </summary>
    public int UserId;
    /// <summary>
    /// 用户标识
    /// </summary>
    public String UserUID;

    /// <summary>
    /// 用户昵称
    /// </summary>
    public String NickName;

    /// <summary>
    /// 用户头像
    /// </summary>
    public String UserICO;

    /// <summary>
    /// 语言类型
    /// </summary>
    public String Language;

    /// <summary>
    /// 感悟内容
    /// </summary>
    public String Content;

    /// <summary>
    /// 点赞数
    /// </summary>
    public BigDecimal PraiseCount;

    /// <summary>
    /// 创建时间
    /// </summary>
    public String CreateTime;

    /// <summary>
    /// 当前登录用户是否点赞，true已点赞，false、未点赞
    /// </summary>
    public boolean HasPraised;

    /// <summary>
    /// 评论类别标示，0、普通评论，1、美化图评论，2、二创评论
    /// </summary>
    public int ContentType;
}
