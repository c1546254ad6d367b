/*
 * Callback delivering a list of SearchFilterEntity, or a ServerErrorTypes value on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.local.SearchFilterEntity;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetSearchFilterListListener {
    void OnSuccess(List<SearchFilterEntity> entityList);
    void OnFaild(ServerErrorTypes errorType);
}
