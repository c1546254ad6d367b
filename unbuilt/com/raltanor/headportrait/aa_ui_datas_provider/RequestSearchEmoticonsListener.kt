/*
 * Converts a SearchEmoticonResult into UIEmoticonBean items for an
 * OnGetSearchedEmoticonsListerner. Each response item becomes one bean in server order. Failures
 * from the network layer and missing replies both reach the callback through onFail.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchEmoticonResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class RequestSearchEmoticonsListener(private val callback: SSDataProvider.OnGetSearchedEmoticonsListerner?) : BaseReqListener<SearchEmoticonResult>() {

    override fun onSuccess(result: SearchEmoticonResult?) {
        // A null result or response is reported as onFail(null). An empty response succeeds with
        // an empty list.
        if (result !=null && result.response != null) {
            val list = ArrayList<UIEmoticonBean>()
            result.response!!.forEach{
                val bean = UIEmoticonBean()
                // The fields are assigned directly, without !! or defaults. Only the two paths,
                // name, code, gender and view pay flag are set.
                bean.filePath200 = it.filePathSmall
                bean.filePath400 = it.filePathBig
                bean.fileName = it.fileName
                bean.resourceCode = it.resourceCode
                bean.headGender = it.headGender
                bean.needPayView = it.needPayView
                list.add(bean)
            }
            callback?.onSuccess(list)
        } else {
            callback?.onFail(null)
        }
    }

    override fun onFail(types: ServerErrorTypes?) {
        // Passes the error type through as received.
        callback?.onFail(types)
    }
}
