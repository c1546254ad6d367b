/*
 * Turns a CartoonNewResult server reply into a list of UIEmoticonBean items and passes it to an
 * optional OnGetEmotionListerner. The network layer calls onSuccess or onFail on this
 * BaseReqListener. Each of those calls leads to at most one callback call, and to none when the
 * callback is null.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.search.CartoonNewResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class RequestNewEmotionsListener(private val callback: SSDataProvider.OnGetEmotionListerner?) : BaseReqListener<CartoonNewResult>() {

    override fun onSuccess(result: CartoonNewResult?) {
        // A null result, response or data list is reported as onFail(null). An empty data list
        // still succeeds and delivers an empty list.
        if (result != null && result.response?.data != null) {
            val list = ArrayList<UIEmoticonBean>()
            result.response!!.data.forEach{
                val emoticonBean = UIEmoticonBean()
                // The small path, big path, file name and resource code must be non-null here,
                // because !! throws NullPointerException.
                emoticonBean.filePath200 = it.filePathSmall!!
                emoticonBean.filePath400 = it.filePathBig!!
                emoticonBean.fileName = it.fileName!!
                emoticonBean.resourceCode = it.resourceCode!!
                emoticonBean.headGender = it.headGender
                emoticonBean.needPayView = it.needPayView
                emoticonBean.previewPath = it.previewPath
                emoticonBean.keyFramePath = it.keyFramePath
                list.add(emoticonBean)
            }
            callback?.onSuccess(list)
        } else {
            callback?.onFail(null)
        }
    }

    override fun onFail(types: ServerErrorTypes?) {
        // Passes the network error type on unchanged.
        callback?.onFail(types)
    }
}
