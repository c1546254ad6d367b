/*
 * Forwards a FollowResult's inner FollowResponse to the wrapped listener on success, and relays
 * the failure type unchanged on failure.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResponse
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class FollowingsListener(private val listener: BaseReqListener<FollowResponse>) : BaseReqListener<FollowResult>() {

    override fun onSuccess(result: FollowResult?) {
        // Requires a non-null result and response; either being null makes !! throw
        // NullPointerException.
        listener.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
