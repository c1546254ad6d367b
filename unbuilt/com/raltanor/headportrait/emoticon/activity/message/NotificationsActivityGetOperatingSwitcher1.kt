package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.networks.ServerErrorTypes
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.OperatingSwitcherResult
import com.raltanor.networks.listeners.BaseReqListener

/**
 * Only the failure callback is overridden; other callbacks keep BaseReqListener behaviour.
 */
class NotificationsActivityGetOperatingSwitcher : BaseReqListener<OperatingSwitcherResult>() {

    // The error type is not used; a failure always shows the same message.
    override fun onFail(types: ServerErrorTypes?) {
        showError(getErrorMessage())
    }
}
