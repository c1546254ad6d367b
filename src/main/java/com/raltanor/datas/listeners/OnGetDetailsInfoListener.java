/*
 * Callback delivering a list of ResourceLst with a flag for whether it came from the server, or an
 * error type.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.networks.ServerErrorTypes;

import java.util.List;

public interface OnGetDetailsInfoListener {

    void OnSuccess(List<ResourceLst> bean, boolean isFromRemote);


    void OnFaild(ServerErrorTypes errorType);
}
