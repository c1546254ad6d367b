/*
 * Routes a MessageResult request into SSDataProvider.MessageResourceGetListerner, handing
 * result.response to onMessageResourceGeted or passing the error type to onFail.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class UnreadListListener(private val listerner: SSDataProvider.MessageResourceGetListerner) : BaseReqListener<MessageResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        listerner.onFail(types)
    }

    override fun onSuccess(result: MessageResult?) {
        // Only result is asserted with !!; response is handed over without a null check.
        listerner.onMessageResourceGeted(result!!.response)
    }
}
