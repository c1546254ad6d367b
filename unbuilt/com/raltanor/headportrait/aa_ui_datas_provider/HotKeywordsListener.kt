/*
 * Turns a HotKeyResult into a list of keyword strings, saves it through HotKeyWordModelImpl and
 * hands it to the optional listener; a null listener makes every delivery a no-op.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aadbs.models.HotKeyWordModelImpl
import com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class HotKeywordsListener(private val hotKeywords : ArrayList<String> , private val listener: SSDataProvider.OnGetHotKeywordListerner? ) : BaseReqListener<HotKeyResult>() {
    override fun onFail(types: ServerErrorTypes?) {
        // Fall back to the previously cached keywords when available
        if (!hotKeywords.isEmpty()) {
            listener?.onSuccess(hotKeywords)
            return
        }
        listener?.onFail(types)
    }

    override fun onSuccess(result: HotKeyResult?) {
        if (result == null
                || result.response == null
                || result.response!!.isEmpty()) {
            // Empty replies reuse the fallback path: with hotKeywords = ["a"], an empty response
            // still delivers ["a"], and with no hotKeywords ERROR_OTHER is reported.
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        val list:ArrayList<String> = ArrayList()
        result.response!!.forEach {
            // A null keyword throws here, before anything is saved or delivered.
            list.add(it.keyword!!)
        }
        HotKeyWordModelImpl().saveKeyWords(list)
        listener?.onSuccess(list)
    }
}
