/*
 * Holds a user id, nickname and avatar URL for a creator and can be passed through a Parcel, with
 * writeToParcel writing fields in the order the Parcel constructor reads them.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SimpleSocialCreator() : Parcelable {
    var userId = 0
    var nickName = ""
    var avatarUrl = ""

    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // The !! holds for any Parcel written by writeToParcel, because nickName and avatarUrl can
        // never be null.
        nickName = parcel.readString()!!
        avatarUrl = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickName)
        parcel.writeString(avatarUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SimpleSocialCreator> {
        override fun createFromParcel(parcel: Parcel): SimpleSocialCreator {
            return SimpleSocialCreator(parcel)
        }

        override fun newArray(size: Int): Array<SimpleSocialCreator?> {
            return arrayOfNulls(size)
        }
    }

}
