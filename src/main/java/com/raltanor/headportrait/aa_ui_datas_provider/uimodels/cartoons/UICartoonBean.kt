/*
 * Holds one cartoon for the UI and converts it between the app's data sources and outputs. Its
 * secondary constructors fill the fields from a recent or favourite database row, a server
 * favourite, a newest-list item or a random-list item. Each source copies a different subset of
 * fields and leaves the rest at their defaults. The filled bean becomes an SSRenderBean for
 * rendering, a favourite or recent row, or a Parcel, whose read constructor must take the fields
 * back in the same order writeToParcel puts them.
 */
package com.raltanor.headportrait.aa_ui_datas_provider.uimodels.cartoons

import com.raltanor.headportrait.anewrequests.serverbeans.search.SearchNewCE
import com.raltanor.headportrait.anewrequests.serverbeans.homebeans.RandomCaricatureResult
import com.raltanor.headportrait.anewrequests.serverbeans.favorite.FavoriteBean
import android.os.Parcel
import android.os.Parcelable
import com.raltanor.headportrait.aadbs.entity.DMFavorateCartoon
import com.raltanor.headportrait.aadbs.entity.DMRecentCartoon
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderBeanExChangeListener
import java.util.Date

/**
 * Every String field defaults to an empty string and every flag to false, so the empty constructor
 * or a partial source constructor leaves no nulls; only mRenderSmallPath may be null.
 */
class UICartoonBean() : SSRenderBeanExChangeListener, Parcelable {
    var caricatureCode: String = ""
    var fileName: String = ""
    var filePathSmall: String = ""
    var filePathBig: String = ""
    var needPay = false
    var headGender: String = ""
    var hasFavorate = false
    var mRenderSmallPath: String? = null
    var needPayHD = false
    var needPayView = false
    var previewPath: String = ""
    var hasGif = false
    var gifFileName: String = ""
    var gifFilePathSmall: String = ""
    var gifFilePathBig: String = ""

    /**
     * Recent rows carry no pay, preview or favourite data: needPay is forced to false, and
     * previewPath, needPayHD, needPayView and hasFavorate keep their defaults.
     */
    constructor(dmRecentEmoticon: DMRecentCartoon) : this() {
        caricatureCode = dmRecentEmoticon.caricatureCode
        fileName = dmRecentEmoticon.fileName
        filePathSmall = dmRecentEmoticon.filePathSmall
        filePathBig = dmRecentEmoticon.filePathBig
        headGender = dmRecentEmoticon.headGender
        needPay = false
        hasGif = dmRecentEmoticon.hasGif
        gifFileName = dmRecentEmoticon.gifFileName
        gifFilePathSmall = dmRecentEmoticon.gifFilePathSmall
        gifFilePathBig = dmRecentEmoticon.gifFilePathBig
    }

    /**
     * A favourite row always yields hasFavorate true and keeps its needPay and previewPath, while
     * needPayHD and needPayView stay false.
     */
    constructor(dmRecentEmoticon: DMFavorateCartoon) : this() {
        caricatureCode = dmRecentEmoticon.caricatureCode
        fileName = dmRecentEmoticon.fileName
        filePathSmall = dmRecentEmoticon.filePathSmall
        filePathBig = dmRecentEmoticon.filePathBig
        needPay = dmRecentEmoticon.needPay
        headGender = dmRecentEmoticon.headGender
        previewPath = dmRecentEmoticon.previewPath
        hasFavorate = true
        hasGif = dmRecentEmoticon.hasGif
        gifFileName = dmRecentEmoticon.gifFileName
        gifFilePathSmall = dmRecentEmoticon.gifFilePathSmall
        gifFilePathBig = dmRecentEmoticon.gifFilePathBig
    }

    /** A favourite from the server's list; hasFavorate is true. */
    constructor(favorite: FavoriteBean) : this() {
        // The server favourite's code and file paths may be null; each null becomes an empty
        // string so that the non-null fields hold.
        caricatureCode = favorite.resourceCode ?: ""
        fileName = favorite.fileName ?: ""
        filePathSmall = favorite.filePathSmall ?: ""
        filePathBig = favorite.filePathBig ?: ""
        needPay = favorite.needPay
        headGender = favorite.headGender
        previewPath = favorite.previewPath
        hasFavorate = true
        hasGif = favorite.hasGif
        gifFileName = favorite.gifFileName
        gifFilePathSmall = favorite.gifFilePathSmall
        gifFilePathBig = favorite.gifFilePathBig
    }

    /** A cartoon from the server's newest list. */
    constructor(item: SearchNewCE) : this() {
        // Of all the sources, only this one sets all three pay flags; hasFavorate stays false.
        caricatureCode = item.resourceCode
        fileName = item.fileName
        filePathSmall = item.filePathSmall
        filePathBig = item.filePathBig
        needPay = item.needPay
        headGender = item.headGender
        needPayView = item.needPayView
        needPayHD = item.needPayHD
        previewPath = item.previewPath
        hasGif = item.hasGif
        gifFileName = item.gifFileName
        gifFilePathSmall = item.gifFilePathSmall
        gifFilePathBig = item.gifFilePathBig
    }

    /** A cartoon from a search's random list. */
    constructor(item: RandomCaricatureResult.RandomCaricatureBean) : this() {
        // Nulls in the code and paths become empty strings; needPay is not set here and stays
        // false, so only needPayView and needPayHD carry pay state.
        caricatureCode = item.resourceCode ?: ""
        fileName = item.fileName ?: ""
        filePathSmall = item.filePathSmall ?: ""
        filePathBig = item.filePathBig ?: ""
        headGender = item.headGender
        needPayView = item.needPayView
        needPayHD = item.needPayHD
        previewPath = item.previewPath
        hasGif = item.hasGif
        gifFileName = item.gifFileName
        gifFilePathSmall = item.gifFilePathSmall
        gifFilePathBig = item.gifFilePathBig
    }

    /**
     * Download paths are resolved through ResPathUtil for backgroundPath, maskPath, targetName and
     * outputName; the code, file name, gender, gif flag and gif name are copied unchanged into
     * imagePath, previewPath, hairPath, isMirrored and sourceName. renderType is fixed at 1 here,
     * whereas UIRandomCaricatureBean passes its own resourceTypeId.
     */
    override fun toSSRenderBean(): SSRenderBean {
        val result = SSRenderBean()
        result.backgroundPath = ResPathUtil.getDownloadPath(filePathBig)
        result.maskPath = ResPathUtil.getDownloadPath(filePathSmall)
        result.renderType = 1
        result.imagePath = caricatureCode
        result.previewPath = fileName
        result.hairPath=headGender
        result.isMirrored = hasGif
        result.sourceName=gifFileName
        result.targetName=ResPathUtil.getDownloadPath(gifFilePathSmall)
        result.outputName=ResPathUtil.getDownloadPath(gifFilePathBig)
        return result
    }

    /**
     * needPay is stored. The entry is tied to the current user's userIntId.
     */
    fun toFavBean(): DMFavorateCartoon {
        val favoritesBean = DMFavorateCartoon()
        favoritesBean.caricatureCode = caricatureCode
        favoritesBean.fileName = fileName
        favoritesBean.filePathSmall = filePathSmall
        favoritesBean.filePathBig = filePathBig
        favoritesBean.needPay = needPay
        // createTime is a decimal string of milliseconds since the epoch, taken when this method
        // runs, so each call stamps a fresh time.
        favoritesBean.createTime = Date().time.toString()
        favoritesBean.headGender = headGender
        favoritesBean.previewPath = previewPath
        favoritesBean.userId = UserInfoManager.instance().userIntId
        favoritesBean.hasGif = hasGif
        favoritesBean.gifFileName = gifFileName
        favoritesBean.gifFilePathSmall = gifFilePathSmall
        favoritesBean.gifFilePathBig = gifFilePathBig
        return favoritesBean
    }

    /**
     * Builds a recent-list row without needPay, previewPath or the HD and view pay flags, none of
     * which the DMRecentCartoon constructor reads back.
     */
    fun toRecentEmoticon(): DMRecentCartoon {
        val recentEmoticonBean = DMRecentCartoon()
        recentEmoticonBean.caricatureCode = caricatureCode

        recentEmoticonBean.fileName = fileName
        recentEmoticonBean.filePathSmall = filePathSmall
        recentEmoticonBean.filePathBig = filePathBig
        recentEmoticonBean.createTime = Date().time.toString()
        recentEmoticonBean.headGender = headGender
        recentEmoticonBean.hasGif = hasGif
        recentEmoticonBean.gifFileName = gifFileName
        recentEmoticonBean.gifFilePathSmall = gifFilePathSmall
        recentEmoticonBean.gifFilePathBig = gifFilePathBig
        return recentEmoticonBean
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them, with strings and bytes
     * interleaved, so a field moved or added on one side only would shift every later read. Each
     * boolean is true for any non-zero byte. Every string except mRenderSmallPath is asserted
     * non-null, which parcels from writeToParcel satisfy because those fields cannot be null.
     */
    constructor(parcel: Parcel) : this() {
        caricatureCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePathSmall = parcel.readString()!!
        filePathBig = parcel.readString()!!
        needPay = parcel.readByte() != 0.toByte()
        headGender = parcel.readString()!!
        hasFavorate = parcel.readByte() != 0.toByte()
        mRenderSmallPath = parcel.readString()
        needPayHD = parcel.readByte() != 0.toByte()
        needPayView = parcel.readByte() != 0.toByte()
        previewPath = parcel.readString()!!
        hasGif = parcel.readByte() != 0.toByte()
        gifFileName = parcel.readString()!!
        gifFilePathSmall = parcel.readString()!!
        gifFilePathBig = parcel.readString()!!
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false; mRenderSmallPath may be
     * written as null, so its read is the only one without !!.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(caricatureCode)
        parcel.writeString(fileName)
        parcel.writeString(filePathSmall)
        parcel.writeString(filePathBig)
        parcel.writeByte(if (needPay) 1 else 0)
        parcel.writeString(headGender)
        parcel.writeByte(if (hasFavorate) 1 else 0)
        parcel.writeString(mRenderSmallPath)
        parcel.writeByte(if (needPayHD) 1 else 0)
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeString(previewPath)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeString(gifFileName)
        parcel.writeString(gifFilePathSmall)
        parcel.writeString(gifFilePathBig)
    }

    /**
     * Returns 0 because the parcel carries only strings and bytes, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that the Android
     * Parcelable runtime looks up to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<UICartoonBean> {
        override fun createFromParcel(parcel: Parcel): UICartoonBean {
            return UICartoonBean(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as the Parcelable.Creator
         * contract expects.
         */
        override fun newArray(size: Int): Array<UICartoonBean?> {
            return arrayOfNulls(size)
        }
    }
}
