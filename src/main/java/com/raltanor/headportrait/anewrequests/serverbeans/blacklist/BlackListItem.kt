/*
 * Holds a blocked user's id, nickname and avatar URL, and lets it travel in an Android Parcel.
 * writeToParcel writes the int and then the two strings. The Parcel constructor must read them
 * back in that same order.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.blacklist

import android.os.Parcel
import android.os.Parcelable

class BlackListItem() : Parcelable{
    var userId:Int = 0
    var nickname: String = ""
    var avatarUrl: String = ""
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // The !! throws on a null string, but writeToParcel only writes these non-null fields.
        nickname = parcel.readString()!!
        avatarUrl = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * As a companion named CREATOR, it is exposed as the static field that Android looks up when
     * it unparcels.
     */
    companion object CREATOR : Parcelable.Creator<BlackListItem> {
        override fun createFromParcel(parcel: Parcel): BlackListItem {
            return BlackListItem(parcel)
        }

        override fun newArray(size: Int): Array<BlackListItem?> {
            return arrayOfNulls(size)
        }
    }


}
