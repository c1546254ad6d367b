/*
 * Merges a dressing-category response with the cached JSON held in ref. It saves the merged list
 * under a preferences key and passes UI categories to the listener. Each old entry keeps its id,
 * name, gender and icons from the cache. Only the entry whose id equals cateId takes the server
 * timestamp; the others keep the cached one. A null or empty response, and every failure, produce
 * no callback.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.google.gson.Gson
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCate
import com.raltanor.headportrait.anewrequests.serverbeans.dressings.DressingCateResult
import com.raltanor.headportrait.newdressinglikebbmoji.bean.UIDressingCate
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import kotlin.jvm.internal.Ref

class CachedDressingCatesListener(private val ref: Ref.ObjectRef<String>, private val cateId: Int, private val listener: SSDataProvider.DressingCatesGetListerner) : BaseReqListener<DressingCateResult>() {
    override fun onFail(types: ServerErrorTypes?) {

    }


    /**
     * Worked case: cache [A ts 5, B ts 7], response [A ts 6, B ts 9], cateId is A's id. The saved
     * timestamps become A 6 and B 7, so A gets flag 0 with updateTime 6, and B gets flag 1 with
     * updateTime 7.
     */
    override fun onSuccess(result: DressingCateResult?) {
        if (result != null && !result!!.response.isEmpty()) {

            val gson = Gson()
            // ref.element holds the earlier cached list as JSON. It is read by position alongside
            // the response, so it must share that order. Response entries past its end are taken
            // as they are.
            val cacheOld = gson.fromJson<List<DressingCate>>(ref.element, CachedDressingCateListToken().type).let { it + result!!.response.drop(it.size) }
            val cacheNew = ArrayList<DressingCate>()
            // Padded entries are the response objects themselves, so even when their id is not
            // cateId the copied timestamp is the server's, and they end up with flag 0.
            for (i in 0..result!!.response.size - 1) {
                val dressingCate = DressingCate()
                dressingCate.id = cacheOld[i].id
                dressingCate.name = cacheOld[i].name
                dressingCate.gender = cacheOld[i].gender
                dressingCate.iconPath = cacheOld[i].iconPath
                dressingCate.activeIconPath = cacheOld[i].activeIconPath
                // Only the category matching cateId has its saved timestamp advanced, so only it
                // stops being flagged; the others stay flagged until a call is made with their own
                // id.
                if (cateId == cacheOld[i].id) {
                    dressingCate.timestamp = result!!.response[i].timestamp
                } else {
                    dressingCate.timestamp = cacheOld[i].timestamp
                }
                cacheNew.add(dressingCate)
            }
            val cacheStr = gson.toJson(cacheNew)
            SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", cacheStr)
            val uiCates = ArrayList<UIDressingCate>()
            // Display fields come from the response, while updateTime and the flag are compared by
            // index against the merged cacheNew that was just saved.
            for (i in 0..result!!.response.size - 1) {
                val uiCate = UIDressingCate()
                uiCate.iconPath = ResPathUtil.getDownloadPath(result!!.response[i].activeIconPath)
                uiCate.previewPath = ResPathUtil.getDownloadPath(result!!.response[i].iconPath)
                uiCate.type = result!!.response[i].id
                uiCate.sortOrder = result!!.response[i].gender
                uiCate.title = result!!.response[i].name
                uiCate.updateTime = cacheNew[i].timestamp
                if (result!!.response[i].timestamp != cacheNew[i].timestamp) {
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
