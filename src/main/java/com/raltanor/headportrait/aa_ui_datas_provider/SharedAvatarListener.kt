/*
 * Forwards the outcome of creating a shared avatar to an optional OnCreateShareAvatarListener;
 * when no listener is given, both callbacks do nothing.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class SharedAvatarListener(private val listener: SSDataProvider.OnCreateShareAvatarListener?) : BaseReqListener<CreateAvatarResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: CreateAvatarResult?) {
        // A null result is reported as ERROR_OTHER through onFail, so the listener's onSuccess
        // never receives null.
        if (result == null) {
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        listener?.onSuccess(result)
    }
}
