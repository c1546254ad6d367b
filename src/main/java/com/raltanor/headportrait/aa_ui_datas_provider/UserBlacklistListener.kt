/*
 * Converts a BlackListResult request callback into a BlackListResponse callback for the wrapped
 * listener, forwarding failures with their original error type.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListResponse
import com.raltanor.headportrait.anewrequests.serverbeans.blacklist.BlackListResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class UserBlacklistListener(private val listener: BaseReqListener<BlackListResponse>) : BaseReqListener<BlackListResult>() {
    override fun onSuccess(result: BlackListResult?) {
        // Throws NullPointerException if result or its response is null.
        listener.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
