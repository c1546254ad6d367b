/*
 * Forwards the dressing-resource result to the listener. A non-empty response list goes to
 * onSuccess, and a null result or empty list becomes onFail with ERROR_OTHER. Request failures
 * pass through with their original type.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingResourceResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class DressingResourceListener(private val listener: SSDataProvider.DressingResourceGetListerner) : BaseReqListener<DressingResourceResult>() {
    override fun onSuccess(result: DressingResourceResult?) {
        if (result != null && !result!!.response.isEmpty()) {
            listener.onSuccess(result!!.response)
        } else {
            listener.onFail(ServerErrorTypes.ERROR_OTHER)
        }
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
