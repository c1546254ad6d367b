/*
 * Unwraps a SocialResult into its SocialResponse and forwards it to the held listener; failures
 * pass their error type through unchanged.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class FollowingCompositionsListener : BaseReqListener<SocialResult>() {
    /**
     * Must be set before either callback runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: BaseReqListener<SocialResponse>
    override fun onSuccess(result: SocialResult?) {
        listener.onSuccess(result!!.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
