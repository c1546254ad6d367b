/*
 * Replaces the locally stored emoticon packages of one category with the server's list, calls
 * DBManage.updateVersion for that category, and then has SSDataProvider notify the required UI
 * listener. As in the paid variant, the shared packages reference holds what is already cached and
 * is read when the callback fires. It chooses between an error and the cached data when nothing
 * usable arrives.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import android.content.Context

import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aadbs.entity.DMEmoticon
import com.raltanor.headportrait.aadbs.entity.DMEmoticonPackage
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.EmoticonBeanResult
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

class EmoticonsByCateIdListener(private val packages: Ref.ObjectRef<List<DMEmoticonPackage>>,
                                private val listener: SSDataProvider.UIEmoticons4NorCateListener,
                                private val context: Context,
                                private val cateId: Int) : BaseReqListener<EmoticonBeanResult>() {

    override fun onSuccess(result: EmoticonBeanResult?) {
        // Only a null response is treated as missing data. An empty list continues: it runs the
        // delete for cateId, saves no packages and still updates the version.
        if (result == null || result.response == null) {
            if (packages.element.isEmpty()) {
                listener.onFail(ServerErrorTypes.ERROR_DATA)
            } else {
                SSDataProvider.notifyEmoticonsByCateId(context, cateId, false, listener)
            }
            return
        }
        // Runs before any replace call, so every write below follows the delete for this category.
        DBManage.deleteEmoticonPackageWithEmoticons(cateId)
        val dmepps = ArrayList<DMEmoticonPackage>()
        for (epwe in result.response!!) {
            val dmepp = DMEmoticonPackage()
            dmepp.bannerPath = epwe.bannerPath ?: ""
            dmepp.tipBannerPath = epwe.tipBannerPath ?: ""
            // The category comes from the request's cateId, not from the bean, so every package
            // and emoticon is tagged with the category that was asked for.
            dmepp.cateId = cateId
            dmepp.googleplaySku = epwe.googleplaySku ?: ""
            // The server's id field becomes the package's packId.
            dmepp.packId = epwe.id
            dmepp.packName = epwe.packName ?: ""
            dmepps.add(dmepp)

            val dmes = ArrayList<DMEmoticon>()
            // items must be non-null, or !! throws. Emoticons are replaced once per package,
            // before the packages themselves are replaced in a single call after the loop.
            for (eb in epwe.items!!) {
                val dme = DMEmoticon()
                dme.id = eb.id
                dme.resourceCode = eb.resourceCode ?: ""
                dme.packId = dmepp.id
                dme.fileName = eb.fileName ?: ""
                dme.cateId = cateId
                dme.filePath200 = eb.filePath200 ?: ""
                dme.filePath400 = eb.filePath400 ?: ""
                dme.headGender = eb.headGender
                dme.needPayView = eb.needPayView
                dme.previewPath = eb.previewPath
                dme.keyFramePath = eb.keyFramePath
                dmes.add(dme)
            }
            DBManage.replaceEmoticons(dmes)
        }
        DBManage.replaceEmoticonPackages(dmepps)
        // Runs only after both replace steps, so the version changes only once this category's
        // data has been written.
        DBManage.updateVersion(cateId, false)

        SSDataProvider.notifyEmoticonsByCateId(context, cateId, false, listener)
    }

    override fun onFail(types: ServerErrorTypes?) {
        // Without cached packages the failure is reported, otherwise the cached ones are shown
        if (packages.element.isEmpty()) {
            listener.onFail(types)
        } else {
            SSDataProvider.notifyEmoticonsByCateId(context, cateId, false, listener)
        }
    }
}
