/*
 * One tips class: UID, next request time, theme type ID, data version and its resource tree, plus
 * the base status fields.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

/**
 * 描述：小贴士列表的Bean
 */
public class TipsClassItem extends ServerBaseBean {
    public String UID;
    public String DisplayTime; //String //下次请求时间
    /**
     * GetTipsBean.GetTipsClassItemByID matches on this field.
     */
    public int ThemeTypeID; //主题，小类型，数值
    public int VersionNum; //数据版本号
    public RootListJson RootListJson; //资源json
}
