/*
 * Callback for class-tree data: OnSuccess passes the bean and whether it came from the server,
 * OnFaild an error type.
 */
package com.raltanor.datas.listeners;

import com.raltanor.datas.entities.DataClassTreeBean;
import com.raltanor.networks.ServerErrorTypes;

public interface OnGetClassInfoListener {

    void OnSuccess(DataClassTreeBean bean, boolean isFromRemote);


    void OnFaild(ServerErrorTypes errorType);
}
