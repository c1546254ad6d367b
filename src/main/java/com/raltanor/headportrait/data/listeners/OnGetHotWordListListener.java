package com.raltanor.headportrait.data.listeners;

import com.raltanor.headportrait.data.entities.local.HotWordEntity;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

import java.util.List;

/**
 * Delivers the hot word entities, or an error type on failure.
 */
public interface OnGetHotWordListListener{
    void OnSuccess(List<HotWordEntity> entityList);
    void OnFaild(ServerErrorTypes errorType);
}
