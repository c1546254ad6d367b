/*
 * Groups a ResourceName with a Feeling list that starts empty, plus a Sort value held as a string.
 */
package com.raltanor.headportrait.comicinfo.beans.remotes;

import java.util.ArrayList;
import java.util.List;

public class GetResourceFeelingData {

    /// <summary>
    /// 资源唯一标识
    /// </summary>
    public String ResourceName;

    /// <summary>
    /// 评论集合
    /// </summary>
    public List<Feeling> Feelings = new ArrayList<>();

    public String Sort;
}
