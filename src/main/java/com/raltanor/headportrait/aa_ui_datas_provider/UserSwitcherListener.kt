/*
 * Feeds a NotificationResult request into SSDataProvider.NotificationResourceGetListerner: success
 * delivers result.response to onNotificationResourceGeted, and failure delivers the error type to
 * onFail.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NotificationResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class UserSwitcherListener(private val listerner: SSDataProvider.NotificationResourceGetListerner) : BaseReqListener<NotificationResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        listerner.onFail(types)

    }

    override fun onSuccess(result: NotificationResult?) {
        // Only result is asserted non-null; response goes on without a check.
        listerner.onNotificationResourceGeted(result!!.response)

    }

}
