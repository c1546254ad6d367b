/*
 * Stores favourite emoticons from the server through DBManage.replaceFavorateEmoticons, then has
 * SSDataProvider notify the optional listener. An empty response is routed through onFail with
 * ERROR_OTHER, so cached favourites in packages are shown when there are any and the error is
 * reported otherwise.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import android.content.Context

import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aadbs.entity.DMFavorateEmoticon
import com.raltanor.headportrait.anewrequests.serverbeans.favorite.FavoriteResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

class FavoritesEListener(private val packages: Ref.ObjectRef<List<DMFavorateEmoticon>>,
                         private val listener: SSDataProvider.OnGetFavoriteListerner?,
                         private val context: Context,
                         private val counter: Ref.IntRef
) : BaseReqListener<FavoriteResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        if (packages.element.isEmpty()) {
            listener?.onFail(types)
        } else {
            SSDataProvider.notifyFavoritesE(context, false, listener)
        }
    }

    override fun onSuccess(result: FavoriteResult?) {

        // A null result or response throws NullPointerException through !!; only a non-null empty
        // list reaches onFail.
        if (result!!.response!!.size == 0) {
            onFail(ServerErrorTypes.ERROR_OTHER)
            return
        }
        val dmfps = ArrayList<DMFavorateEmoticon>()
        for (eb in result.response!!.k0()) {
            val dmf = DMFavorateEmoticon()
            dmf.resourceCode = eb.resourceCode ?: ""
            // Every row in this response takes the same counter value, because the counter is not
            // incremented here.
            dmf.index = counter.element
            dmf.id = eb.id
            dmf.fileName = eb.fileName ?: ""
            dmf.filePathSmall = eb.filePathSmall ?: ""
            dmf.filePathBig = eb.filePathBig ?: ""
            dmf.headGender = eb.headGender
            dmf.previewPath = eb.previewPath
            dmf.keyFramePath = eb.keyFramePath
            dmfps.add(dmf)
        }
        // Saved in one call after the loop, before the listener is notified.
        DBManage.replaceFavorateEmoticons(dmfps)
        SSDataProvider.notifyFavoritesE(context, false, listener)
    }
}
