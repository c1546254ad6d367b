/*
 * Builds UI categories from a dressing-category response and compares each server timestamp with
 * the cached list in ref, position by position, to set the change flag. The cache is only read,
 * never updated. updateTime takes the server value, and null or empty responses and failures send
 * nothing to the listener.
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

class DressingCatesNewListener(private val ref: Ref.ObjectRef<String>, private val listener: SSDataProvider.DressingCatesGetListerner) : BaseReqListener<DressingCateResult>() {
    override fun onFail(types: ServerErrorTypes?) {

    }


    override fun onSuccess(result: DressingCateResult?) {
        if (result != null && !result!!.response.isEmpty()) {

            val gson = Gson()
            val cache: List<DressingCate>? = gson.fromJson<List<DressingCate>>(ref.element, DressingCateNewListToken().type)
            val uiCates = ArrayList<UIDressingCate>()

            for (i in 0..result!!.response.size - 1) {
                val uiCate = UIDressingCate()
                uiCate.iconPath = ResPathUtil.getDownloadPath(result!!.response[i].activeIconPath)
                uiCate.previewPath = ResPathUtil.getDownloadPath(result!!.response[i].iconPath)
                uiCate.type = result!!.response[i].id
                uiCate.sortOrder = result!!.response[i].gender
                uiCate.title = result!!.response[i].name
                uiCate.updateTime = result!!.response[i].timestamp
                // getOrNull yields null for a missing cache or an out-of-range index, and that
                // null differs from any non-null server timestamp, giving flag 1. Equal timestamps
                // give 0.
                if (result!!.response[i].timestamp != cache?.getOrNull(i)?.timestamp) {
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
