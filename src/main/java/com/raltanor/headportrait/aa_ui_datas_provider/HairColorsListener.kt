/*
 * Saves hair colours fetched from the server through SSDataProvider.saveHairColors and does
 * nothing on failure.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.dressings.HairColorResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class HairColorsListener : BaseReqListener<HairColorResult>() {
    override fun onSuccess(result: HairColorResult?) {
        // A null result or an empty response list returns early, so nothing is written.
        if (result == null || result.response.isEmpty()) {
            return
        }
        SSDataProvider.saveHairColors(result)
    }

    /**
     * Failures are swallowed and no caller is notified.
     */
    override fun onFail(types: ServerErrorTypes?) {
    }

}
