package com.raltanor.headportrait.data.listeners;

import com.raltanor.headportrait.data.entities.DataClassTreeBean;
import com.raltanor.headportrait.utils.networks.ServerErrorTypes;

/**
 * Delivers the class tree on success, with a flag for its source, or an error type on failure.
 */
public interface OnGetClassInfoListener {

    void OnSuccess(DataClassTreeBean bean, boolean isFromRemote);


    void OnFaild(ServerErrorTypes errorType);
}
