/*
 * Relays the create-shared-avatar request to the optional listener, reporting a null result as
 * ERROR_OTHER through onFail. Both paths use safe calls, so a null listener drops either outcome
 * without notice.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.avatars.CreateAvatarResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class CreateSharedAvatarListener(private val listener: SSDataProvider.OnCreateShareAvatarListener?) : BaseReqListener<CreateAvatarResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }

    override fun onSuccess(result: CreateAvatarResult?) {
        if (result == null) onFail(ServerErrorTypes.ERROR_OTHER)
        else listener?.onSuccess(result!!)
    }
}
