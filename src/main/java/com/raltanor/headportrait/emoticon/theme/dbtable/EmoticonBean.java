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
    /** The older theme list's fields: frames and title from the server, paid, tip and new flags. */
    public int frames;
    public String title;
    public String description;
    public boolean isPaid;
    public boolean isVip;
    public int tipState;
    public int newFlag;
    /** Set by the share dialog once it closes; the saved file and its share id. */
    public boolean needsRefresh;
    public String filePath;
    public String shareId;


}
