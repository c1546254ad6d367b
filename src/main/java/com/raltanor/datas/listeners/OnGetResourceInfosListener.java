/*
 * Callback delivering a list of ResourceLst with no origin flag, or an error type on failure.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetResourceInfosListener {

    void OnSuccess(List<ResourceLst> bean);


    void OnFaild(ServerErrorTypes errorType);
}
