/*
 * Holds a user's id, nickname and avatar URL and carries them through an Android Parcel.
 * writeToParcel writes the three fields in order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SimpleSocialAuthor() : Parcelable {

    var userId = 0
    var nickName = ""
    var avatarUrl = ""

    constructor(parcel: Parcel) : this() {
        // Reads must follow the write order exactly: the int first, then the two strings.
        userId = parcel.readInt()
        nickName = parcel.readString()!!
        avatarUrl = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickName)
        parcel.writeString(avatarUrl)
    }

    companion object CREATOR : Parcelable.Creator<SimpleSocialAuthor> {
        override fun createFromParcel(parcel: Parcel): SimpleSocialAuthor {
            return SimpleSocialAuthor(parcel)
        }

        override fun newArray(size: Int): Array<SimpleSocialAuthor?> {
            return arrayOfNulls(size)
        }
    }


}
