/*
 * Holds one emoticon's data for the UI and carries it between storage entities, the renderer and
 * Android parcels. The secondary constructors fill it from four entity types: plain, paid, recent
 * or favorite. The to* methods build new entities back from it and stamp each with the current
 * time. The favorite and paid ones also get the current user's id. toSSRenderBean turns the two
 * stored paths into download paths for rendering. writeToParcel and the Parcel constructor must
 * keep the exact same field order, or the fields read back get shifted.
 */
package com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates

import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchEmoticon
import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCE
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult
import com.raltanor.headportrait.anewrequests.serverbeans.favorite.FavoriteBean
import android.os.Parcel
import android.os.Parcelable

import com.raltanor.headportrait.aadbs.entity.DMEmoticon
import com.raltanor.headportrait.aadbs.entity.DMFavorateEmoticon
import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticon
import com.raltanor.headportrait.aadbs.entity.DMRecentEmoticon
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderBeanExChangeListener

import java.util.Date

/**
 * The no-arg primary constructor leaves every field at its default (0, "" or false). Each
 * secondary constructor calls it first and then overwrites only the fields its source entity has.
 */
class UIEmoticonBean() : SSRenderBeanExChangeListener, Parcelable {
    /**
     * id is copied in from entities and parceled, but no to* method or toSSRenderBean passes it
     * on. Those outputs carry emoticonID instead.
     */
    var id = 0
    var emoticonID = 0
    var resourceCode = ""
    var fileName = ""
    var filePath200 = ""//SSRenderBean的小路径
    var filePath400 = ""//SSRenderbean的大路径
    var pid = 0
    var categoryId = 0
    var needPayView = false//表情是否需要一个pay的view
    var hasFavorate = false//是否被我fav了

    /**
     * The paid and recent constructors force this to false. Otherwise it is only carried through
     * the parcel.
     */
    var needShowPay = false//是否显示需要支付的UI
    var headGender = ""//头部的性别
    /**
     * No constructor here sets payedTime, useTime or speakText. They are only carried through the
     * parcel.
     */
    var payedTime = ""
    var favTime = ""
    var useTime = ""
    var speakText = ""
    var previewPath = ""//表情的预览路径
    var keyFramePath = ""//表情的关键帧


    /**
     * UIEmoticonBean 转换成 DMFavorateEmoticon
     **/
    fun toFavBean(): DMFavorateEmoticon {
        // The timestamp is milliseconds since the epoch as a decimal string, taken at call time.
        // Two calls on the same bean therefore give different times. The user id is also read at
        // call time, not stored in this bean.
        val emoticon = DMFavorateEmoticon()
        emoticon.emoticonId = this.emoticonID
        emoticon.resourceCode = this.resourceCode
        emoticon.fileName = this.fileName
        emoticon.filePath200 = this.filePath200
        emoticon.filePath400 = this.filePath400
        //添加时间
        emoticon.createTime = Date().time.toString()
        //添加用户ID
        emoticon.type = UserInfoManager.instance().getUserIntId()
        //性别
        emoticon.headGender = this.headGender
        //预览路径
        emoticon.previewPath = this.previewPath
        emoticon.keyFramePath = this.keyFramePath
        return emoticon
    }

    /** The favourite row of the user userId. */
    fun toDMFavorateEmoticon(userId: Int): DMFavorateEmoticon {
        val emoticon = toFavBean()
        emoticon.type = userId
        return emoticon
    }

    /** A favourite from the server's list; hasFavorate is true. */
    constructor(favorite: FavoriteBean) : this() {
        id = favorite.id
        resourceCode = favorite.resourceCode ?: ""
        fileName = favorite.fileName ?: ""
        filePath200 = favorite.filePathSmall ?: ""
        filePath400 = favorite.filePathBig ?: ""
        headGender = favorite.headGender
        previewPath = favorite.previewPath
        keyFramePath = favorite.keyFramePath
        hasFavorate = true
    }

    /** An emoticon from the server's newest list. */
    constructor(item: SearchNewCE) : this() {
        resourceCode = item.resourceCode
        fileName = item.fileName
        filePath200 = item.filePathSmall
        filePath400 = item.filePathBig
        headGender = item.headGender
        needPayView = item.needPayView
        previewPath = item.previewPath
        keyFramePath = item.keyFramePath
    }

    /** An emoticon from a search's random list. */
    constructor(item: RandomCaricatureResult.RandomCaricatureBean) : this() {
        resourceCode = item.resourceCode ?: ""
        fileName = item.fileName ?: ""
        filePath200 = item.filePathSmall ?: ""
        filePath400 = item.filePathBig ?: ""
        headGender = item.headGender
        needPayView = item.needPayView
        previewPath = item.previewPath
        keyFramePath = item.keyFramePath
    }

    /** An emoticon made for a search's keyword. */
    constructor(item: SearchEmoticon) : this() {
        resourceCode = item.resourceCode
        fileName = item.fileName
        filePath200 = item.filePathSmall
        filePath400 = item.filePathBig
        headGender = item.headGender
        needPayView = item.needPayView
    }

    /**
     * UIEmoticonBean 转换成 DMPayedEmoticon
     **/
    fun toPayedEmoticon(): DMPayedEmoticon {
        // Unlike the favorite and recent conversions, this one also copies pid. No to* method
        // copies categoryId, needPayView or hasFavorate.
        val emoticon = DMPayedEmoticon()
        emoticon.emoticonId = this.emoticonID
        emoticon.resourceCode = this.resourceCode
        emoticon.fileName = this.fileName
        emoticon.filePath200 = this.filePath200
        emoticon.filePath400 = this.filePath400
        emoticon.packId = this.pid
        emoticon.userIntId = UserInfoManager.instance().getUserIntId()
        emoticon.createTime = Date().time.toString()
        emoticon.headGender = this.headGender
        emoticon.previewPath = this.previewPath
        emoticon.keyFramePath = this.keyFramePath
        return emoticon
    }

    fun toRecentEmoticon(): DMRecentEmoticon {
        // Unlike the favorite and paid conversions, no user id is added here. Only the emoticon
        // fields and a call-time millisecond timestamp are set.
        val emoticon = DMRecentEmoticon()
        emoticon.emoticonId = this.emoticonID
        emoticon.resourceCode = this.resourceCode
        emoticon.fileName = this.fileName
        emoticon.filePath200 = this.filePath200
        emoticon.filePath400 = this.filePath400
        emoticon.createTime = Date().time.toString()
        emoticon.headGender = this.headGender
        emoticon.previewPath = this.previewPath
        emoticon.keyFramePath = this.keyFramePath
        return emoticon
    }

    /**
     * Both stored paths go through ResPathUtil.getDownloadPath, so the render bean gets resolved
     * download paths rather than the raw stored values.
     */
    override fun toSSRenderBean(): SSRenderBean {
        val bean = SSRenderBean()
        bean.backgroundPath = ResPathUtil.getDownloadPath(filePath400)
        bean.maskPath = ResPathUtil.getDownloadPath(filePath200)
        bean.renderType = 2
        bean.imagePath = resourceCode
        bean.previewPath = fileName
        bean.hairPath = headGender
        return bean
    }

    /**
     * Only this constructor fills categoryId and needPayView. hasFavorate stays false.
     */
    constructor(dmEmoticon: DMEmoticon) : this() {
        this.id = dmEmoticon.id
        this.emoticonID = dmEmoticon.emoticonId
        this.resourceCode = dmEmoticon.resourceCode
        this.fileName = dmEmoticon.fileName
        this.filePath200 = dmEmoticon.filePath200
        this.filePath400 = dmEmoticon.filePath400
        this.pid = dmEmoticon.packId
        this.categoryId = dmEmoticon.categoryId
        this.headGender = dmEmoticon.headGender
        this.needPayView = dmEmoticon.needPayView
        previewPath = dmEmoticon.previewPath
        keyFramePath = dmEmoticon.keyFramePath
    }

    /**
     * categoryId stays 0, and needShowPay is set to false.
     */
    constructor(dmPayedEmoticon: DMPayedEmoticon) : this() {
        this.id = dmPayedEmoticon.id
        this.emoticonID = dmPayedEmoticon.emoticonId
        this.resourceCode = dmPayedEmoticon.resourceCode
        this.fileName = dmPayedEmoticon.fileName
        this.filePath200 = dmPayedEmoticon.filePath200
        this.filePath400 = dmPayedEmoticon.filePath400
        this.pid = dmPayedEmoticon.packId
        this.needShowPay = false
        this.headGender = dmPayedEmoticon.headGender
        this.previewPath = dmPayedEmoticon.previewPath
        this.keyFramePath = dmPayedEmoticon.keyFramePath
    }

    /**
     * Neither pid nor categoryId is copied, so both stay 0.
     */
    constructor(dmRecentEmoticon: DMRecentEmoticon) : this() {
        this.id = dmRecentEmoticon.id
        this.emoticonID = dmRecentEmoticon.emoticonId
        this.resourceCode = dmRecentEmoticon.resourceCode
        this.fileName = dmRecentEmoticon.fileName
        this.filePath200 = dmRecentEmoticon.filePath200
        this.filePath400 = dmRecentEmoticon.filePath400
        this.needShowPay = false
        this.headGender = dmRecentEmoticon.headGender
        this.previewPath = dmRecentEmoticon.previewPath
        this.keyFramePath = dmRecentEmoticon.keyFramePath
    }

    /**
     * The parameter is a DMFavorateEmoticon despite its name. This is the only constructor that
     * sets hasFavorate to true and fills favTime.
     */
    constructor(dmRecentEmoticon: DMFavorateEmoticon) : this() {
        this.id = dmRecentEmoticon.id
        this.emoticonID = dmRecentEmoticon.emoticonId
        this.resourceCode = dmRecentEmoticon.resourceCode
        this.fileName = dmRecentEmoticon.fileName
        this.filePath200 = dmRecentEmoticon.filePath200
        this.filePath400 = dmRecentEmoticon.filePath400
        this.favTime = dmRecentEmoticon.createTime
        this.hasFavorate = true
        this.headGender = dmRecentEmoticon.headGender
        this.previewPath = dmRecentEmoticon.previewPath
        this.keyFramePath = dmRecentEmoticon.keyFramePath
    }

    /**
     * The write order is ints, strings and three flag bytes, then the remaining strings. The
     * Parcel constructor reads in this same order. A new field must go at the same position in
     * both places.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(emoticonID)
        parcel.writeString(resourceCode)
        parcel.writeString(fileName)
        parcel.writeString(filePath200)
        parcel.writeString(filePath400)
        parcel.writeInt(pid)
        parcel.writeInt(categoryId)
        parcel.writeString(headGender)
        // Each Boolean takes one byte, 1 or 0. The reader treats any nonzero byte as true.
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeByte(if (hasFavorate) 1 else 0)
        parcel.writeByte(if (needShowPay) 1 else 0)
        parcel.writeString(payedTime)
        parcel.writeString(favTime)
        parcel.writeString(useTime)
        parcel.writeString(speakText)
        parcel.writeString(previewPath)
        parcel.writeString(keyFramePath)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery looks up a CREATOR. Naming the companion object CREATOR
     * provides it.
     */
    companion object CREATOR : Parcelable.Creator<UIEmoticonBean> {
        override fun createFromParcel(parcel: Parcel): UIEmoticonBean {
            return UIEmoticonBean(parcel)
        }

        /**
         * Array slots start as null and are filled by the caller.
         */
        override fun newArray(size: Int): Array<UIEmoticonBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! on each string throws NullPointerException if the parcel holds a null there. String
     * fields here default to "" and are never set to null by this class, so parcels from
     * writeToParcel always read back.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        emoticonID = parcel.readInt()
        resourceCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePath200 = parcel.readString()!!
        filePath400 = parcel.readString()!!
        pid = parcel.readInt()
        categoryId = parcel.readInt()
        headGender = parcel.readString()!!
        needPayView = parcel.readByte() != 0.toByte()
        hasFavorate = parcel.readByte() != 0.toByte()
        needShowPay = parcel.readByte() != 0.toByte()
        payedTime = parcel.readString()!!
        favTime = parcel.readString()!!
        useTime = parcel.readString()!!
        speakText = parcel.readString()!!
        previewPath = parcel.readString()!!
        keyFramePath = parcel.readString()!!
    }


}
