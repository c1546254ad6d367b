/*
 * Holds an emoticon package's data for the UI and converts it to and from its stored entity forms.
 * The two constructors copy fields from a plain or a paid package entity. The converters build new
 * entities from the current values. Only the paid converter adds a call-time millisecond timestamp
 * and the current user's id. id and payedTime are read in but never written back out.
 */
package com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates

import com.raltanor.headportrait.aadbs.entity.DMEmoticonPackage
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticonPackage
import com.raltanor.headportrait.set.operators.UserInfoManager

import java.util.Date

class UIEmoticonPackage() {
    var id = 0
    var packName = ""
    var packageID = 0
    var categoryId = 0
    var bannerPath = ""
    var tipBannerPath = ""
    var googleplaySku = ""
    var payedTime = ""

    /**
     * id and payedTime are not copied, and no time or user id is added.
     */
    fun toEMoticonPackage(): DMEmoticonPackage {
        val dmep = DMEmoticonPackage()
        dmep.packName = packName
        dmep.packageId = packageID
        dmep.categoryId = categoryId
        dmep.bannerPath = bannerPath
        dmep.tipBannerPath = tipBannerPath
        dmep.googleplaySku = googleplaySku
        return dmep
    }

    /**
     * The timestamp is taken at call time as an epoch-millisecond string. The user id is read at
     * call time too, so each call stamps the current user.
     */
    fun toPayedEmoticonPackage(): DMPayedEmoticonPackage {
        val dmpep = DMPayedEmoticonPackage()
        dmpep.packName = packName
        dmpep.packageId = packageID
        dmpep.categoryId = categoryId
        dmpep.bannerPath = bannerPath
        dmpep.tipBannerPath = tipBannerPath
        dmpep.googleplaySku = googleplaySku
        dmpep.payedTime = Date().time.toString()
        dmpep.userIntId = UserInfoManager.instance().getUserIntId()
        return dmpep
    }

    /**
     * This is the only source for payedTime.
     */
    constructor(dmPayedEmoticonPackage: DMPayedEmoticonPackage) : this() {
        this.id = dmPayedEmoticonPackage.id
        this.packName = dmPayedEmoticonPackage.packName
        this.packageID = dmPayedEmoticonPackage.packageId
        this.categoryId = dmPayedEmoticonPackage.categoryId
        this.bannerPath = dmPayedEmoticonPackage.bannerPath
        this.tipBannerPath = dmPayedEmoticonPackage.tipBannerPath
        this.googleplaySku = dmPayedEmoticonPackage.googleplaySku
        this.payedTime = dmPayedEmoticonPackage.payedTime
    }

    /**
     * The parameter is a plain DMEmoticonPackage despite its name, so payedTime stays "".
     */
    constructor(dmPayedEmoticonPackage: DMEmoticonPackage) : this() {
        this.id = dmPayedEmoticonPackage.id
        this.packName = dmPayedEmoticonPackage.packName
        this.packageID = dmPayedEmoticonPackage.packageId
        this.categoryId = dmPayedEmoticonPackage.categoryId
        this.bannerPath = dmPayedEmoticonPackage.bannerPath
        this.tipBannerPath = dmPayedEmoticonPackage.tipBannerPath
        this.googleplaySku = dmPayedEmoticonPackage.googleplaySku
    }
}
