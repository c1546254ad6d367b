/*
 * Callback delivering a list of HotWordEntity, or a ServerErrorTypes value on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.local.HotWordEntity;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetHotWordListListener{
    void OnSuccess(List<HotWordEntity> entityList);
    void OnFaild(ServerErrorTypes errorType);
}
