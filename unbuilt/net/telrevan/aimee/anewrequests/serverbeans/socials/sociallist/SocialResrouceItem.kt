/*
 * Wraps one social list entry: an id, a layout string, an optional SocialResrouce and a head-info
 * string. It parcels itself with the nested resource written as its own Parcelable.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SocialResrouceItem : Parcelable {

    var itemId: Int = 0
    var layoutStructure: String = ""
    var resource: SocialResrouce? = null
    var headInfoBeanListString: String = ""

    constructor()
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(itemId)
        parcel.writeString(layoutStructure)
        // writeParcelable writes a null marker when resource is null, and readParcelable then
        // gives back null.
        parcel.writeParcelable(resource, flags)
        parcel.writeString(headInfoBeanListString)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) {
        itemId = parcel.readInt()
        layoutStructure = parcel.readString()!!
        // SocialResrouce's class loader is passed so its CREATOR can be found when the nested
        // resource is unparcelled.
        resource = parcel.readParcelable(SocialResrouce::class.java.classLoader)
        headInfoBeanListString = parcel.readString()!!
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
