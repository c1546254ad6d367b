/*
 * Stores a non-empty emoticon theme response through SSDataProvider.cacheEmoticonCates on the
 * shared instance. Null or empty results and failures are ignored, and no caller is notified
 * either way.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBeanResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class EmoticonCatesListener : BaseReqListener<SSEmoticonThemeBeanResult>() {
    override fun onSuccess(result: SSEmoticonThemeBeanResult?) {
        if (result != null && (!result.response.isEmpty()))
            SSDataProvider.cacheEmoticonCates(SSDataProvider.instance, result)
    }

    override fun onFail(types: ServerErrorTypes?) {

    }
}
