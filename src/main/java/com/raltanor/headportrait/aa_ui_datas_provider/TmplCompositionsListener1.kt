/*
 * On success, serializes the SocialResponse to JSON with Gson, stores it in shared preferences
 * under "cache_template", then forwards the response to the wrapped listener; failures are relayed
 * unchanged.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResponse
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class TmplCompositionsListener1(private val listener: BaseReqListener<SocialResponse>) : BaseReqListener<SocialResult>() {
    override fun onSuccess(result: SocialResult?) {
        val gson = Gson()
        // A null result or response throws NullPointerException here, before anything is cached or
        // forwarded.
        val jsonString = gson.toJson(result!!.response!!)
        // The cache write comes before the listener call, so the listener is reached only after
        // this string has been handed to SharedPreferencesManager.
        SharedPreferencesManager.getInstance().putStringValue("cache_template",jsonString)
        listener.onSuccess(result.response!!)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener.onFail(types)
    }
}
