/*
 * Passes a ReplyResult request's inner ReplyResponse on to the wrapped listener when it succeeds,
 * and hands any failure type straight through.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResponse
import com.raltanor.headportrait.anewrequests.serverbeans.reply.ReplyResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class ReplyCommentsListener(private val listener: BaseReqListener<ReplyResponse>) : BaseReqListener<ReplyResult>() {
    override fun onSuccess(result: ReplyResult?) {
        // Both result and result.response must be non-null here, or !! throws
        // NullPointerException.
        listener.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
