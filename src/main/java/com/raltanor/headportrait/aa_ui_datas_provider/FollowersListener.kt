/*
 * Forwards follower request outcomes to a FollowResponse listener: it unwraps the response from a
 * FollowResult on success and passes error types through on failure.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResponse
import com.raltanor.headportrait.anewrequests.serverbeans.follow.FollowResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class FollowersListener(private val listener: BaseReqListener<FollowResponse>) : BaseReqListener<FollowResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }

    override fun onSuccess(result: FollowResult?) {
        // Both result and its response must be non-null, or !! throws.
        listener.onSuccess(result!!.response!!)
    }
}
