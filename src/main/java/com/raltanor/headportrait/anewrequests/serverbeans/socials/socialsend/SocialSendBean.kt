/*
 * Holds what is needed to send a social post and lets it move between Android components as a
 * Parcelable. A Parcel stores no field names, so writeToParcel and the parcel constructor must
 * handle the fields in the same order. The items list is written as a typed list and rebuilt
 * through SocialSend_ResourceItem's CREATOR.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend

import android.os.Parcel
import android.os.Parcelable

class SocialSendBean() : Parcelable{
    var token:String = ""
    var hasGif:Boolean = false //是否为GIF作品
    var previewImgFileKey:String = "" //预览图key
    var originalBgImgFileKey:String = ""//原始截图key
    var filter:Int = -1 //滤镜
    var intro:String = "" //作品简介
    var tags:ArrayList<String> = arrayListOf()
    var remixById:Int = 0 //再创作id
    var items:ArrayList<SocialSend_ResourceItem> = arrayListOf()

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and each !! throws if a
     * string reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        token = parcel.readString()!!
        // A boolean travels as one byte: 1 for true and 0 for false, so any nonzero byte reads as
        // true.
        hasGif = parcel.readByte() != 0.toByte()
        previewImgFileKey = parcel.readString()!!
        originalBgImgFileKey = parcel.readString()!!
        filter = parcel.readInt()
        intro = parcel.readString()!!
        tags = parcel.createStringArrayList()!!
        remixById = parcel.readInt()
        items = parcel.createTypedArrayList(SocialSend_ResourceItem)!!
    }

    companion object CREATOR : Parcelable.Creator<SocialSendBean> {
        override fun createFromParcel(parcel: Parcel): SocialSendBean {
            return SocialSendBean(parcel)
        }

        override fun newArray(size: Int): Array<SocialSendBean?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeString(previewImgFileKey)
        parcel.writeString(originalBgImgFileKey)
        parcel.writeInt(filter)
        parcel.writeString(intro)
        parcel.writeStringList(tags)
        parcel.writeInt(remixById)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }
}
