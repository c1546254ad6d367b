/*
 * Relays the private-avatar request result to the SSDataProvider listener, routing a null result
 * into this class's onFail as ERROR_OTHER. onFail dereferences the listener with !!, so it must be
 * set when a failure arrives, while onSuccess skips a null listener.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates.PrivateAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class CreatePrivateAvatarListener(private val listener: SSDataProvider.OnCreatePrivateAvatarListener?) : BaseReqListener<PrivateAvatarResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        listener!!.onFail(types)
    }

    override fun onSuccess(result: PrivateAvatarResult?) {
        if (result == null) onFail(ServerErrorTypes.ERROR_OTHER)
        else listener?.onSuccess(result!!)
    }


}
