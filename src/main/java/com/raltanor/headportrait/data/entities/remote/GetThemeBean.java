/*
 * Theme response: a data version and root stem items, plus the base status fields.
 */
package com.raltanor.headportrait.data.entities.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;
import com.raltanor.datas.entities.remote.StemsListItem;

import java.util.ArrayList;
import java.util.List;

public class GetThemeBean extends ServerBaseBean {
    /**
     * Success here is 80007, while the resource beans use 80005; -80112 is shared.
     */
    public static final int STATUS_CODE_SUCCESS = 80007; //成功
    public static final int STATUS_CODE_ISNEW = -80112; //最新版本无需更新

    public int DataVersion; //DataVersion
    public List<StemsListItem> RootListJson = new ArrayList<>();
}
