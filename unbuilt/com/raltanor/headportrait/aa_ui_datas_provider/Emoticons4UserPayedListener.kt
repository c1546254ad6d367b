/*
 * Refreshes the current user's paid emoticon packages from the server into the local database,
 * then asks SSDataProvider to notify the UI listener. The packages reference holds what the caller
 * already has cached and is read only when a callback arrives. Whenever the server yields nothing
 * usable, that cache decides between reporting a failure and showing the cached data. With usable
 * data, both paid tables are cleared and rebuilt: each package becomes a DMPayedEmoticonPackage
 * and each of its items a DMPayedEmoticon, all tagged with the current user's id.
 */
package com.raltanor.headportrait.aa_ui_datas_provider

import android.content.Context

import com.raltanor.headportrait.aadbs.DBManage
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticon
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticonPackage
import com.raltanor.headportrait.anewrequests.serverbeans.payed.EmoticonBeanResult
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener

import kotlin.jvm.internal.Ref

class Emoticons4UserPayedListener(private val packages: Ref.ObjectRef<List<DMPayedEmoticonPackage>>,
                                  private val listener: SSDataProvider.UIEmoticons4NorCateListener?,
                                  private val context: Context) : BaseReqListener<EmoticonBeanResult>() {

    override fun onFail(types: ServerErrorTypes?) {
        // Without cached packages the failure is reported, otherwise the cached ones are shown
        if (packages.element.isEmpty()) {
            listener?.onFail(types)
        } else {
            SSDataProvider.notifyEmoticons4UserPayed(context, false, listener)
        }
    }

    override fun onSuccess(result: EmoticonBeanResult?) {
        // A null or empty response counts as no data: the listener gets ERROR_DATA when nothing is
        // cached, and otherwise the cached packages are shown.
        if (result == null || result.response == null || result.response!!.isEmpty()) {
            if (packages.element.isEmpty()) {
                listener?.onFail(ServerErrorTypes.ERROR_DATA)
            } else {
                SSDataProvider.notifyEmoticons4UserPayed(context, false, listener)
            }
            return
        }
        // Both tables are emptied before any save, so packages the server no longer returns are
        // not kept next to the new rows.
        DBManage.deletePayedEmoticonPackages()
        DBManage.deletePayedEmoticons()
        val dmepps = ArrayList<DMPayedEmoticonPackage>()
        for (epwe in result.response!!) {
            val dmepp = DMPayedEmoticonPackage()
            dmepp.bannerPath = epwe.bannerPath ?: ""
            dmepp.tipBannerPath = epwe.tipBannerPath ?: ""
            dmepp.categoryId = epwe.categoryId
            dmepp.googleplaySku = epwe.googleplaySku ?: ""
            dmepp.packId = epwe.packId
            dmepp.packName = epwe.packName ?: ""
            // The user id is taken from UserInfoManager at the moment each row is built, not from
            // the response.
            dmepp.userIntId = UserInfoManager.instance().userIntId

            dmepps.add(dmepp)

            val dmes = ArrayList<DMPayedEmoticon>()
            // Every package must carry a non-null items list, or !! throws. Items are saved per
            // package: for example, 2 packages with 3 items each lead to two savePayedEmoticons
            // calls of 3 rows, then one package save of 2.
            for (eb in epwe.items!!) {
                val dme = DMPayedEmoticon()
                dme.id = eb.id
                dme.resourceCode = eb.resourceCode ?: ""
                // Links the emoticon through the id field of the entity built above, not through
                // the server packId stored on that entity.
                dme.packId = dmepp.id
                dme.fileName = eb.fileName ?: ""
                dme.filePath200 = eb.filePath200 ?: ""
                dme.filePath400 = eb.filePath400 ?: ""
                dme.userIntId = UserInfoManager.instance().userIntId
                dme.headGender = eb.headGender
                dmes.add(dme)
            }
            DBManage.savePayedEmoticons(dmes)
        }
        // Packages are written once, after all their emoticons have been saved.
        DBManage.savePayedEmoticonPackages(dmepps)

        SSDataProvider.notifyEmoticons4UserPayed(context, false, listener)
    }
}
