/*
 * Describes one resource entry of a post and makes it Parcelable, so a list of entries can be
 * nested inside the post's parcel through writeTypedList and createTypedArrayList. Its CREATOR
 * rebuilds each entry through the Parcel constructor.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.socialsend

import android.os.Parcel
import android.os.Parcelable

class SocialSend_ResourceItem():Parcelable {
    var resourceCode:String=""
    var layoutStructure:String=""
    var resourceType:Int=0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            // The parcel order is code, type, layout, which differs from the declaration order;
            // the constructor must read the fields in this same order.
            it.writeString(resourceCode)
            it.writeInt(resourceType)
            it.writeString(layoutStructure)

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        parcel.run {
            this@SocialSend_ResourceItem.resourceCode = parcel.readString()!!
            this@SocialSend_ResourceItem.resourceType = parcel.readInt()
            this@SocialSend_ResourceItem.layoutStructure = parcel.readString()!!
        }
    }

    companion object CREATOR : Parcelable.Creator<SocialSend_ResourceItem> {
        override fun createFromParcel(parcel: Parcel): SocialSend_ResourceItem {
            return SocialSend_ResourceItem(parcel)
        }

        override fun newArray(size: Int): Array<SocialSend_ResourceItem?> {
            return arrayOfNulls(size)
        }
    }
}
