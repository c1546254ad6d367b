package com.raltanor.headportrait.emoticon.theme.dbtable;

import com.raltanor.datas.entities.MaterialBean;
import com.raltanor.headportrait.emoticon.operate.ETransformUtil;

/**
 * 表情详情
 */
public class EmoticonBean extends MaterialBean {
    public String path;
    public String md5;
    public String name;
    public int sortOrder;
    public int fileSize;
    public String thumbnailUrl;
    public String url;
    /**
     * New beans default to ETransformUtil.payFree until set otherwise; fileSize above is an int,
     * capped at 2147483647.
     */
    public int payType = ETransformUtil.payFree;
    public boolean enabled;


}
