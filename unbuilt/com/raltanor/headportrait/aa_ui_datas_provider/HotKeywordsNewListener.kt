/*
 * Extracts keyword strings from a HotKeyResult, saves them through HotKeyWordModelImpl, then
 * prepends three strings read from the context's resources before handing the list to the optional
 * listener. Null, missing or empty responses are turned into ERROR_OTHER and sent through onFail,
 * whose fallback delivers hotKeywords as given, without those three strings.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import android.content.Context
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aadbs.models.HotKeyWordModelImpl
import com.raltanor.headportrait.anewrequests.serverbeans.search.HotKeyResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class HotKeywordsNewListener(private val hotKeywords : ArrayList<String> , private val listener: SSDataProvider.OnGetHotKeywordListerner?, private val context: Context) : BaseReqListener<HotKeyResult>() {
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
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        val list:ArrayList<String> = ArrayList()
        result.response!!.forEach {
            // A null keyword throws NullPointerException here, so nothing is saved and no listener
            // call is made.
            list.add(it.keyword!!)
        }
        // Called before the three inserts below, so at this call the list holds only the fetched
        // keywords.
        HotKeyWordModelImpl().saveKeyWords(list)
        // Each insert goes to index 0, so list ends up starting with the
        // template_switch_random, camera_caricature_favorites and camera_caricature_new strings,
        // followed by the fetched keywords.
        list.add(0,context.resources.getString(R.string.camera_caricature_new))
        list.add(0,context.resources.getString(R.string.camera_caricature_favorites))
        list.add(0,context.resources.getString(R.string.template_switch_random))
        listener?.onSuccess(list)
    }
}
