/*
 * Callback delivering a GetProductResourcesBean with a flag for whether it came from the server,
 * or an error type.
 */
package com.raltanor.headportrait.data.listeners;

import com.raltanor.headportrait.data.entities.remote.GetProductResourcesBean;
import com.raltanor.networks.ServerErrorTypes;

public interface OnGetProductDetailsInfoListener {
    void OnSuccess(GetProductResourcesBean bean, boolean isFromRemote);
    void OnFaild(ServerErrorTypes errorType);
}
