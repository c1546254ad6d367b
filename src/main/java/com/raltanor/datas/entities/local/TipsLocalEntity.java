/*
 * Local entity that keeps a tips tree beside the inherited server bean, uid and version.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.headportrait.data.entities.DataTipsTreeBean;

public class TipsLocalEntity extends BaseLocalEntity {
    public DataTipsTreeBean tipsTree;
}
