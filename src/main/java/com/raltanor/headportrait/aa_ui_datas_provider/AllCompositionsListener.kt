/*
 * Adapts a SocialResult callback into a SocialResponse callback: failures pass straight through,
 * and successes unwrap the response field before forwarding it to responseListener.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class AllCompositionsListener : BaseReqListener<SocialResult>() {

    /**
     * Must be assigned before the request finishes, because reading an unset lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var responseListener: BaseReqListener<SocialResponse>

    override fun onFail(types: ServerErrorTypes?) {
        responseListener.onFail(types)
    }

    override fun onSuccess(result: SocialResult?) {
        responseListener.onSuccess(result!!.response!!)
    }
}
