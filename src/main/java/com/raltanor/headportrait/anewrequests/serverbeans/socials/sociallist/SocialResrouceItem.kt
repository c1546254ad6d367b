/*
 * Parcelable pairing of an item id, layout text and serialized head info with an optional nested
 * SocialResrouce.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SocialResrouceItem() : Parcelable{
    var itemId: Int = 0
    var layoutStructure: String = ""
    var resource: SocialResrouce? = null
    var headInfoBeanListString: String = ""

    /**
     * Reads in write order. The nested resource uses SocialResrouce's class loader so the Parcel
     * can find its CREATOR, and it comes back null when null was written.
     */
    constructor(parcel: Parcel) : this() {
        itemId = parcel.readInt()
        layoutStructure = parcel.readString()!!
        resource = parcel.readParcelable(SocialResrouce::class.java.classLoader)
        headInfoBeanListString = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeParcelable records a null marker for a missing resource, so the reader stays aligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(layoutStructure)
        parcel.writeParcelable(resource, flags)
        parcel.writeString(headInfoBeanListString)
    }

    companion object CREATOR : Parcelable.Creator<SocialResrouceItem> {
        override fun createFromParcel(parcel: Parcel): SocialResrouceItem {
            return SocialResrouceItem(parcel)
        }

        override fun newArray(size: Int): Array<SocialResrouceItem?> {
            return arrayOfNulls(size)
        }
    }

}
