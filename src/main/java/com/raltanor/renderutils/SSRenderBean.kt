package com.raltanor.renderutils

import android.os.Parcel
import android.os.Parcelable

class SSRenderBean() : Parcelable{
    /**
     * 图片路径
     */
    var imagePath: String? = null

    var previewPath: String? = null

    var renderType: Int=0

    /**
     * 遮罩
     */
    var maskPath: String? = null
    /**
     * 背景
     */
    var backgroundPath: String? = null
    /**
     * 头发
     */
    var hairPath: String? = null

    var isMirrored: Boolean = false

    var index: Int=0

    var sourceName: String=""

    var targetName: String=""

    var outputName: String=""

    private var headCount=5

    /**
     * Fields must be read in the same order writeToParcel writes them. index and headCount are not
     * parcelled, so a copy gets 0 and 5.
     */
    constructor(parcel: Parcel) : this() {
        imagePath = parcel.readString()
        previewPath = parcel.readString()
        renderType = parcel.readInt()
        maskPath = parcel.readString()
        backgroundPath = parcel.readString()
        hairPath = parcel.readString()
        // isMirrored travels as one byte, 1 or 0.
        isMirrored = parcel.readByte() != 0.toByte()
        // These three are written from non-null properties, so the read values are non-null.
        sourceName = parcel.readString()!!
        targetName = parcel.readString()!!
        outputName = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imagePath)
        parcel.writeString(previewPath)
        parcel.writeInt(renderType)
        parcel.writeString(maskPath)
        parcel.writeString(backgroundPath)
        parcel.writeString(hairPath)
        parcel.writeByte(if (isMirrored) 1 else 0)
        parcel.writeString(sourceName)
        parcel.writeString(targetName)
        parcel.writeString(outputName)
    }

    /**
     * The companion must be named CREATOR for Parcelable to find it.
     */
    companion object CREATOR : Parcelable.Creator<SSRenderBean> {
        override fun createFromParcel(parcel: Parcel): SSRenderBean {
            return SSRenderBean(parcel)
        }

        override fun newArray(size: Int): Array<SSRenderBean?> {
            return arrayOfNulls(size)
        }
    }
}
