/*
 * Converts a SearchNewCEResult search reply into UIRandomCaricatureBean items for an
 * OnGetSearchedCEListerner. Each server item becomes one bean in server order. Missing strings are
 * defaulted to empty rather than rejected, and the resource type is adjusted for GIF items. Any
 * failure reaches the callback through onFail.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UIRandomCaricatureBean
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCEResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class RequestSearchCEListener(private val callback: SSDataProvider.OnGetSearchedCEListerner?) : BaseReqListener<SearchNewCEResult>() {
    override fun onSuccess(result: SearchNewCEResult?) {
        // A null result or response is reported as onFail(null). An empty response succeeds with
        // an empty list.
        if (null != result && result.response != null) {
            val resultlist = result.response
            val list = ArrayList<UIRandomCaricatureBean>()
            for (bean in resultlist) {
                val searchedCEBean = UIRandomCaricatureBean()
                // With ?: "", a null name, path or code becomes an empty string. Every bean
                // therefore gets non-null values here, and an item never throws during the copy.
                searchedCEBean.fileName = bean.fileName ?: ""
                searchedCEBean.filePathBig = bean.filePathBig ?: ""
                searchedCEBean.filePathSmall = bean.filePathSmall ?: ""
                searchedCEBean.needPayHD = bean.needPayHD
                searchedCEBean.needPayView = bean.needPayView
                searchedCEBean.resourceCode = bean.resourceCode ?: ""
                // items with a GIF are shown as type 2
                if (bean.hasGif)
                    // Example: an item with hasGif true and resourceTypeId 1 gets 2, while an item
                    // with hasGif false and resourceTypeId 1 keeps 1.
                    searchedCEBean.resourceTypeId= 2
                else
                    searchedCEBean.resourceTypeId = bean.resourceTypeId

                searchedCEBean.id = bean.id
                searchedCEBean.headGender = bean.headGender
                searchedCEBean.previewPath = bean.previewPath
                searchedCEBean.keyFramePath=bean.keyFramePath
                // hasGif is copied as well, so consumers see both the flag and the overridden
                // type.
                searchedCEBean.hasGif = bean.hasGif
                searchedCEBean.gifFileName = bean.gifFileName
                searchedCEBean.gifFilePathSmall = bean.gifFilePathSmall
                searchedCEBean.gifFilePathBig = bean.gifFilePathBig
                list.add(searchedCEBean)
            }
            callback?.onSuccess(list)
        } else {
            // Uses a null error type because no server error exists for an empty reply.
            callback?.onFail(null)
        }
    }

    override fun onFail(types: ServerErrorTypes?) {
        callback?.onFail(types)
    }
}
