/*
 * Maps a RandomCaricatureResult, the same reply type the random emotions listener reads, into
 * UICartoonBean items for an OnGetSearchedCartoonListerner. Each response item becomes one bean in
 * server order, carrying both pay flags, the preview path and the GIF fields. Server errors and
 * empty replies are both reported through onFail.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class RequestSearchCartoonsListener(private val callback: SSDataProvider.OnGetSearchedCartoonListerner?) : BaseReqListener<RandomCaricatureResult>() {
    override fun onSuccess(result: RandomCaricatureResult?) {
        // A null result or response is reported as onFail(null). An empty response succeeds with
        // an empty list.
        if (result != null && result.response != null) {
            val list = ArrayList<UICartoonBean>()
            result.response!!.forEach {
                val bean = UICartoonBean()
                // The small path, big path, file name and resource code must be non-null, because
                // !! throws NullPointerException.
                bean.filePathSmall = it.filePathSmall!!
                bean.filePathBig = it.filePathBig!!
                bean.fileName = it.fileName!!
                // The server's resourceCode is stored under the bean's caricatureCode.
                bean.caricatureCode = it.resourceCode!!
                bean.headGender = it.headGender
                bean.needPayView = it.needPayView
                bean.needPayHD = it.needPayHD
                bean.previewPath = it.previewPath
                bean.hasGif = it.hasGif
                bean.gifFileName = it.gifFileName
                bean.gifFilePathSmall = it.gifFilePathSmall
                bean.gifFilePathBig = it.gifFilePathBig
                list.add(bean)
            }
            callback?.onSuccess(list)
        } else {
            callback?.onFail(null)
        }
    }

    override fun onFail(types: ServerErrorTypes?) {
        // Forwards the network error type unchanged.
        callback?.onFail(types)
    }
}
