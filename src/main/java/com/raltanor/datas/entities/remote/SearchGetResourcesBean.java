/*
 * Search response for a theme: its version, theme ID, recommend flag and resources, plus the base
 * status fields.
 */
package com.raltanor.datas.entities.remote;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索主题返回的Bean
 */
public class SearchGetResourcesBean extends ServerBaseBean {
    public static final int STATUS_CODE_SUCCESS = 80005; //成功
    public static final int STATUS_CODE_ISNEW = -80112; //最新版本无需更新

    public int Version; //Version
    public int ThemeID; //主题编号
    public int RecommendTheme; //推荐主题 数值，1为真，0为否，默认为否
    /**
     * Starts empty, not null.
     */
    public List<ResourceLst> ResourceLst = new ArrayList<>();
}
