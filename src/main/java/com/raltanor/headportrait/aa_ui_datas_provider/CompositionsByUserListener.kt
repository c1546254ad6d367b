/*
 * Bridges a SocialResult request to a listener that expects a SocialResponse: errors are forwarded
 * as they are, and on success only the inner response is handed on.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class CompositionsByUserListener(private val listener: BaseReqListener<SocialResponse>) : BaseReqListener<SocialResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }

    override fun onSuccess(result: SocialResult?) {
        // A null result or a null response throws NullPointerException here, so the listener sees
        // neither callback.
        listener.onSuccess(result!!.response!!)
    }
}
