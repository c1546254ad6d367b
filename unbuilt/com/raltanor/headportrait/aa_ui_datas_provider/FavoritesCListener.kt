/*
 * Stores the favourite cartoons returned by the server through DBManage.replaceFavorateCartoons,
 * then has SSDataProvider notify the optional listener. An empty response goes through onFail with
 * ERROR_OTHER, so it follows the same rule as a network failure: with nothing cached in packages
 * the listener gets the error, and otherwise the cached favourites are shown. The counter
 * reference supplies the index written on each row.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import android.content.Context

import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aadbs.entity.DMFavorateCartoon
import com.raltanor.headportrait.anewrequests.serverbeans.favorite.FavoriteResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

class FavoritesCListener(private val packages: Ref.ObjectRef<List<DMFavorateCartoon>>,
                         private val listener: SSDataProvider.OnGetFavoriteCListerner?,
                         private val context: Context,
                         private val counter: Ref.IntRef
) : BaseReqListener<FavoriteResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        // packages is read when this runs, so it reflects whatever the caller has stored in it by
        // then.
        if (packages.element.isEmpty()) {
            listener?.onFail(types)
        } else {
            SSDataProvider.notifyFavoritesC(context, false, listener)
        }
    }

    override fun onSuccess(result: FavoriteResult?) {

        // Needs a non-null result and response, because !! throws NullPointerException and onFail
        // is never reached.
        if (result!!.response!!.size == 0) {
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        val dmfps = ArrayList<DMFavorateCartoon>()
        for (eb in result.response!!.k0()) {
            val dmf = DMFavorateCartoon()
            dmf.resourceCode = eb.resourceCode ?: ""
            // counter is read but not advanced here, so every row from one response gets the same
            // index; for example, a counter of 2 gives index 2 to all entries.
            dmf.index = counter.element
            dmf.id = eb.id
            dmf.fileName = eb.fileName ?: ""
            dmf.filePathSmall = eb.filePathSmall ?: ""
            dmf.filePathBig = eb.filePathBig ?: ""
            dmf.needPay = eb.needPay
            dmf.headGender = eb.headGender
            dmf.previewPath = eb.previewPath
            dmf.hasGif = eb.hasGif
            dmf.gifFileName = eb.gifFileName
            dmf.gifFilePathBig = eb.gifFilePathBig
            dmf.gifFilePathSmall = eb.gifFilePathSmall
            dmfps.add(dmf)
        }
        // No delete runs beforehand; the rows are written only through replaceFavorateCartoons.
        DBManage.replaceFavorateCartoons(dmfps)
        SSDataProvider.notifyFavoritesC(context, false, listener)
    }
}
