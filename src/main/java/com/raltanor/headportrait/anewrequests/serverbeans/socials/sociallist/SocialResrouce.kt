/*
 * Holds one social image resource: its server fields, the render paths and flags set for display,
 * and a set of gif fields. It travels between Android components as a Parcelable and turns itself
 * into an SSRenderBean for rendering. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, since a Parcel carries no field names.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderBeanExChangeListener

/**
 * desc   : 社交图数据模型
 */
class SocialResrouce() : Parcelable,SSRenderBeanExChangeListener{
    /**
     * 原图ID
     */
    var resourceCode: String = ""
    /**
     * 链接code
     */
    var fileName: String = ""
    /**
     * 镂空图
     */
    var filePathSmall: String = ""
    /**
     * 背景图
     */
    var filePathBig: String = ""
    /**
     * 头像性别
     */
    var headGender: String = ""
    /**
     * 图片类型
     */
    var resourceType: Int = 1
    /**
     * 是否会gif
     */
    var hasGif: Boolean = false

    /**
     * The gif fields default to empty strings and are parceled after hasGif; toSSRenderBean passes
     * them on as sourceName, targetName and outputName.
     */
    var gifFileName: String = ""

    var gifFilePathSmall: String = ""

    var gifFilePathBig: String = ""

    /**
     * 渲染的镂空图
     */
    var mRenderSmallPath: String? = null

    /**
     * 渲染的背景图
     */
    var mRenderStaticPath: String? = null

    /**
     * 是否需要购买视图
     */
    var needPayView: Boolean = false

    /**
     * 是否高清卡通图
     */
    var isHDCartoon: Boolean =false

    /**
     * Mirrors writeToParcel field for field. The non-null String fields use !! because
     * writeToParcel always writes them from non-null properties. The two nullable render paths are
     * read without it. Inserting a field in one method but not the other shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        resourceCode = parcel.readString()!!
        fileName = parcel.readString()!!
        filePathSmall = parcel.readString()!!
        filePathBig = parcel.readString()!!
        headGender = parcel.readString()!!
        mRenderSmallPath = parcel.readString()
        mRenderStaticPath = parcel.readString()
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        needPayView = parcel.readByte() != 0.toByte()
        resourceType = parcel.readInt()
        isHDCartoon = parcel.readByte() != 0.toByte()
        hasGif = parcel.readByte() != 0.toByte()
        gifFileName = parcel.readString()!!
        gifFilePathSmall = parcel.readString()!!
        gifFilePathBig = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here is the contract for the parcel constructor: strings, the two nullable render
     * paths, needPayView, resourceType, isHDCartoon, hasGif, then the three gif strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceCode)
        parcel.writeString(fileName)
        parcel.writeString(filePathSmall)
        parcel.writeString(filePathBig)
        parcel.writeString(headGender)
        parcel.writeString(mRenderSmallPath)
        parcel.writeString(mRenderStaticPath)
        parcel.writeByte(if (needPayView) 1 else 0)
        parcel.writeInt(resourceType)
        parcel.writeByte(if (isHDCartoon) 1 else 0)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeString(gifFileName)
        parcel.writeString(gifFilePathSmall)
        parcel.writeString(gifFilePathBig)
    }

    /**
     * Naming the companion CREATOR gives the static CREATOR field through which Android's Parcel
     * machinery rebuilds instances.
     */
    companion object CREATOR : Parcelable.Creator<SocialResrouce> {
        override fun createFromParcel(parcel: Parcel): SocialResrouce {
            return SocialResrouce(parcel)
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<SocialResrouce?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The two image paths and the two gif paths go through ResPathUtil.getDownloadPath; the other
     * values are copied unchanged, and renderType is fixed at 1.
     */
    override fun toSSRenderBean(): SSRenderBean =
            SSRenderBean().apply {
                backgroundPath=ResPathUtil.getDownloadPath(filePathBig)
                maskPath= ResPathUtil.getDownloadPath(filePathSmall)
                renderType=1
                // Inside apply the bean is the receiver, so the this@SocialResrouce label picks
                // this resource's property explicitly; unqualified names resolve to a bean member
                // first if one exists.
                hairPath=this@SocialResrouce.headGender
                imagePath=this@SocialResrouce.resourceCode
                previewPath=fileName
                isMirrored=this@SocialResrouce.hasGif
                sourceName=gifFileName
                targetName=ResPathUtil.getDownloadPath(gifFilePathSmall)
                outputName=ResPathUtil.getDownloadPath(gifFilePathBig)
            }

}
