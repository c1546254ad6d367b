/*
 * Holds an emoticon package for the UI and copies its fields to and from two database entities,
 * DMEmoticonPackage and DMPayedEmoticonPackage. The two secondary constructors read a stored row,
 * including its id. The two to-methods build a fresh entity without setting id. Only the payed
 * conversion fills in purchase data, stamping the current time and the logged-in user's int id.
 */
package net.telrevan.aimee.aa_ui_datas_provider.uimodels.normalcates

import java.util.Date

import net.telrevan.aimee.aadbs.entity.DMEmoticonPackage
import net.telrevan.aimee.aadbs.entity.DMPayedEmoticonPackage
import net.telrevan.aimee.set.operators.UserInfoManager

class UIEmoticonPackage() {
    var id: Int = 0
    var packName: String = ""
    var packageID: Int = 0
    var categoryId: Int = 0
    var bannerPath: String = ""
    var tipBannerPath: String = ""
    var googleplaySku = ""
    var payedTime: String = ""

    /**
     * Copies the six descriptive fields only. Neither id nor payedTime is written, so the new
     * entity keeps its own defaults for them.
     */
    fun toEMoticonPackage(): DMEmoticonPackage {
        val dmep = DMEmoticonPackage()
        dmep.packName = packName
        dmep.packageID = packageID
        dmep.categoryId = categoryId
        dmep.bannerPath = bannerPath
        dmep.tipBannerPath = tipBannerPath
        dmep.googleplaySku = googleplaySku
        return dmep
    }

    fun toPayedEmoticonPackage(): DMPayedEmoticonPackage {
        val dmpep = DMPayedEmoticonPackage()
        dmpep.packName = packName
        dmpep.packageID = packageID
        dmpep.categoryId = categoryId
        dmpep.bannerPath = bannerPath
        dmpep.tipBannerPath = tipBannerPath
        dmpep.googleplaySku = googleplaySku
        // Purchase time is taken at the moment of conversion, as epoch milliseconds written as a
        // decimal string. It does not come from this object's payedTime field.
        dmpep.payedTime = Date().time.toString()
        dmpep.userId = UserInfoManager.instance().getUserIntId()
        return dmpep
    }

    constructor(dmPayedEmoticonPackage: DMPayedEmoticonPackage) : this() {
        id = dmPayedEmoticonPackage.id
        packName = dmPayedEmoticonPackage.packName
        packageID = dmPayedEmoticonPackage.packageID
        categoryId = dmPayedEmoticonPackage.categoryId
        bannerPath = dmPayedEmoticonPackage.bannerPath
        tipBannerPath = dmPayedEmoticonPackage.tipBannerPath
        googleplaySku = dmPayedEmoticonPackage.googleplaySku
        payedTime = dmPayedEmoticonPackage.payedTime
    }

    /**
     * payedTime is not read here and keeps its empty-string default.
     */
    constructor(dmPayedEmoticonPackage: DMEmoticonPackage) : this() {
        id = dmPayedEmoticonPackage.id
        packName = dmPayedEmoticonPackage.packName
        packageID = dmPayedEmoticonPackage.packageID
        categoryId = dmPayedEmoticonPackage.categoryId
        bannerPath = dmPayedEmoticonPackage.bannerPath
        tipBannerPath = dmPayedEmoticonPackage.tipBannerPath
        googleplaySku = dmPayedEmoticonPackage.googleplaySku
    }
}
