/*
 * Describes one resource in a social post and carries it across a Parcel, either on its own or as
 * an element of the typed list that SocialSendBean writes.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend

import android.os.Parcel
import android.os.Parcelable

class SocialSend_ResourceItem() : Parcelable{
    var resourceCode:String = "" //资源码
    var resourceType:Int = 0 // 资源类型
    var layoutStructure:String = "" //layoutStructure配置

    /**
     * Reads resourceCode, resourceType and layoutStructure in the order they are written, so
     * changing the order on one side only would read an int where a string is expected.
     */
    constructor(parcel: Parcel) : this() {
        resourceCode = parcel.readString()!!
        resourceType = parcel.readInt()
        layoutStructure = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(resourceCode)
        parcel.writeInt(resourceType)
        parcel.writeString(layoutStructure)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createTypedArrayList in SocialSendBean uses this to rebuild each list element.
     */
    companion object CREATOR : Parcelable.Creator<SocialSend_ResourceItem> {
        override fun createFromParcel(parcel: Parcel): SocialSend_ResourceItem {
            return SocialSend_ResourceItem(parcel)
        }

        override fun newArray(size: Int): Array<SocialSend_ResourceItem?> {
            return arrayOfNulls(size)
        }
    }

}
