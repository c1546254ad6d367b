/*
 * Maps each item of a CartoonNewResult's response.data to a UICartoonBean, copying paths, names,
 * code, pay flags, gender and GIF fields, then delivers the list to the optional listener. A null
 * result, response or data reports onFail(null), while request failures pass their own error type.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons.UICartoonBean
import com.raltanor.headportrait.anewrequests.serverbeans.search.CartoonNewResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

class NewCartoonsListener(private val listener: SSDataProvider.OnGetSearchedCartoonListerner?) : BaseReqListener<CartoonNewResult>() {

    override fun onSuccess(result: CartoonNewResult?) {
        if (result == null
                || result.response == null
                || result.response!!.data == null
                ) {
            // This failure carries null rather than a ServerErrorTypes value; an empty but
            // non-null data list instead succeeds with an empty list.
            listener?.onFail(null)
            return
        }
        val list = ArrayList<UICartoonBean>()
        result.response!!.data.forEach {
            val uiCartoon = UICartoonBean()
            // filePathSmall, filePathBig, fileName and resourceCode (stored as caricatureCode) are
            // asserted non-null, and any missing one throws so no list is delivered; the other
            // fields are copied as they are.
            uiCartoon.filePathSmall = it.filePathSmall!!
            uiCartoon.filePathBig = it.filePathBig!!
            uiCartoon.fileName = it.fileName!!
            uiCartoon.caricatureCode = it.resourceCode!!
            uiCartoon.needPay = it.needPay
            uiCartoon.headGender = it.headGender
            uiCartoon.needPayView = it.needPayView
            uiCartoon.needPayHD = it.needPayHD
            uiCartoon.previewPath = it.previewPath
            uiCartoon.hasGif = it.hasGif
            uiCartoon.gifFileName = it.gifFileName
            uiCartoon.gifFilePathSmall = it.gifFilePathSmall
            uiCartoon.gifFilePathBig = it.gifFilePathBig
            list.add(uiCartoon)
        }
        listener?.onSuccess(list)
    }

    override fun onFail(types: ServerErrorTypes?) {
        listener?.onFail(types)
    }
}
