/*
 * Resource list response for a theme: version, theme ID and resources, plus the base status
 * fields.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.datas.entities.remote.ServerBaseBean;

import java.util.ArrayList;
import java.util.List;

public class GetResourcesBean extends ServerBaseBean {
    public static final int STATUS_CODE_SUCCESS = 80005; //成功
    /**
     * SearchGetResourcesBean and GetThemeBean use the same -80112 value.
     */
    public static final int STATUS_CODE_ISNEW = -80112; //最新版本无需更新

    public int Version; //Version
    public int ThemeID; //主题编号
    /**
     * Starts empty, not null.
     */
    public List<ResourceLst> ResourceLst = new ArrayList<>();
}
