/*
 * Relays the public shared-avatar request result to the SSDataProvider listener, turning a null
 * result into onFail with ERROR_OTHER. onFail dereferences the listener with !!, so it must be
 * non-null on failure, whereas onSuccess skips a null listener.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics.PublicAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class CreatePublicSharedAvatarListener(private val listener: SSDataProvider.OnCreatePublicShareAvatarListener?) : BaseReqListener<PublicAvatarResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        listener!!.onFail(types)
    }

    override fun onSuccess(result: PublicAvatarResult?) {
        if (result == null) onFail(ServerErrorTypes.ERROR_OTHER)
        else listener?.onSuccess(result!!)
    }

}
