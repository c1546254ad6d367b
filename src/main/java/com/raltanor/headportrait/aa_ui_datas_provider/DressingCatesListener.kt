/*
 * Turns a dressing-category response into UI categories, flagging each one whose server timestamp
 * differs from the entry at the same index in the cached list in ref. It reads the cache but never
 * writes it back, and updateTime is always the server timestamp. A null or empty response, and any
 * failure, produce no callback.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCate
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCateResult
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import kotlin.jvm.internal.Ref

class DressingCatesListener(private val ref: Ref.ObjectRef<String>, private val listener: SSDataProvider.DressingCatesGetListerner) : BaseReqListener<DressingCateResult>() {
    override fun onFail(types: ServerErrorTypes?) {

    }


    override fun onSuccess(result: DressingCateResult?) {
        if (result != null && !result!!.response.isEmpty()) {

            val gson = Gson()
            val cache = gson.fromJson<List<DressingCate>>(ref.element, DressingCateListToken().type)
            val uiCates = ArrayList<UIDressingCate>()

            for (i in 0..result!!.response.size - 1) {
                val uiCate = UIDressingCate()
                uiCate.iconPath = ResPathUtil.getDownloadPath(result!!.response[i].activeIconPath)
                uiCate.previewPath = ResPathUtil.getDownloadPath(result!!.response[i].iconPath)
                uiCate.type = result!!.response[i].id
                uiCate.sortOrder = result!!.response[i].gender
                uiCate.title = result!!.response[i].name
                uiCate.updateTime = result!!.response[i].timestamp
                // A missing cache or an index past its end counts as changed. For example, with a
                // two-entry cache and a three-entry response, the third category always gets flag
                // 1.
                if (cache == null || i >= cache.size || result!!.response[i].timestamp != cache[i].timestamp) {
                    uiCate.flag = 1
                } else {
                    uiCate.flag = 0
                }
                uiCates.add(uiCate)
            }
            listener.onSuccess(uiCates)
        }
    }
}
