/*
 * Handles a dressing-category response by merging it with the cached JSON in ref, appending any
 * extra response entries as they are. It saves the result under the same preferences key used by
 * the other cached listener, then builds UI categories for the listener. The saved timestamp
 * advances only for the entry whose id equals cateId. Every other old entry keeps its cached
 * timestamp, so a flag of 1 marks a server change not yet taken up. Null or empty responses and
 * all failures produce no callback.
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

class CachedDressingCatesNewListener(private val ref: Ref.ObjectRef<String>, private val cateId: Int, private val listener: SSDataProvider.DressingCatesGetListerner) : BaseReqListener<DressingCateResult>() {
    override fun onFail(types: ServerErrorTypes?) {

    }


    /**
     * Worked case: cache [A ts 5], response [A ts 8, C ts 3], cateId is not A's id. A keeps saved
     * ts 5 and gets flag 1 with updateTime 5, while C is appended with ts 3 and gets flag 0.
     */
    override fun onSuccess(result: DressingCateResult?) {
        if (result != null && !result!!.response.isEmpty()) {

            val gson = Gson()
            // The old cache is paired with the response by position, so it needs the same order;
            // entries beyond the old cache are taken from the response as they are.
            val cacheOld = gson.fromJson<List<DressingCate>>(ref.element, CachedDressingCateNewListToken().type)
            val cacheNew = ArrayList<DressingCate>()
            for (i in 0..result!!.response.size - 1) {
                // An appended entry is stored as the response's own object, so its saved timestamp
                // equals the server's and its UI flag is always 0.
                if (i >= cacheOld.size) {
                    cacheNew.add(result!!.response[i])
                    continue
                }
                val dressingCate = DressingCate()
                dressingCate.id = cacheOld[i].id
                dressingCate.name = cacheOld[i].name
                dressingCate.gender = cacheOld[i].gender
                dressingCate.iconPath = cacheOld[i].iconPath
                dressingCate.activeIconPath = cacheOld[i].activeIconPath
                // Matching is by id, but the pairing with the response is still by index, so the
                // timestamp taken is whatever the response holds at the same position.
                if (cateId == cacheOld[i].id) {
                    dressingCate.timestamp = result!!.response[i].timestamp
                } else {
                    dressingCate.timestamp = cacheOld[i].timestamp
                }
                cacheNew.add(dressingCate)
            }
            val cacheStr = gson.toJson(cacheNew)
            // This is the same key CachedDressingCatesListener writes, so whichever listener runs
            // last determines the stored list.
            SharedPreferencesManager.getInstance().putStringValue("cache_dressing_cates_list", cacheStr)
            val uiCates = ArrayList<UIDressingCate>()
            for (i in 0..result!!.response.size - 1) {
                val uiCate = UIDressingCate()
                uiCate.iconPath = ResPathUtil.getDownloadPath(result!!.response[i].activeIconPath)
                uiCate.previewPath = ResPathUtil.getDownloadPath(result!!.response[i].iconPath)
                uiCate.type = result!!.response[i].id
                uiCate.sortOrder = result!!.response[i].gender
                uiCate.title = result!!.response[i].name
                // updateTime shows the saved timestamp, which for unselected categories can be
                // older than the server's.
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
