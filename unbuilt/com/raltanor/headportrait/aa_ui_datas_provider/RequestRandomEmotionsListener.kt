/*
 * Maps a RandomCaricatureResult into UIEmoticonBean items for an OnGetSearchedEmotionListerner. In
 * this reply the response is the item list itself, not a wrapper with a data field. Items keep
 * server order and each one becomes exactly one bean. Server errors pass through onFail unchanged.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class RequestRandomEmotionsListener(private val callback: SSDataProvider.OnGetSearchedEmotionListerner?) : BaseReqListener<RandomCaricatureResult>() {
    override fun onSuccess(result: RandomCaricatureResult?) {
        // A null result or response is reported with a null error type. An empty response succeeds
        // with an empty list.
        if (null != result && result.response != null) {
            val resultlist = result.response!!
            val list = ArrayList<UIEmoticonBean>()
            for (bean in resultlist) {
                val searchedEmotionBean = UIEmoticonBean()
                // The paths, file name and resource code are required to be non-null, because !!
                // throws NullPointerException. The other fields are copied as they come.
                searchedEmotionBean.filePath200 = bean.filePathSmall!!
                searchedEmotionBean.filePath400 = bean.filePathBig!!
                searchedEmotionBean.fileName = bean.fileName!!
                searchedEmotionBean.resourceCode = bean.resourceCode!!
                searchedEmotionBean.headGender = bean.headGender
                searchedEmotionBean.needPayView = bean.needPayView
                searchedEmotionBean.keyFramePath = bean.keyFramePath
                searchedEmotionBean.previewPath = bean.previewPath
                list.add(searchedEmotionBean)
            }
            callback?.onSuccess(list)
        } else {
            callback?.onFail(null)
        }
    }

    override fun onFail(types: ServerErrorTypes?) {
        // Forwards the error type as received.
        callback?.onFail(types)
    }
}
