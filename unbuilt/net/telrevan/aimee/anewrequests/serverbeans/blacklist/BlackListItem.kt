/*
 * Carries one blacklist entry (user id, nickname, avatar URL) through an Android Parcel, which is
 * read back by position, so writeToParcel and the Parcel constructor must keep the order userId,
 * nickname, avatarUrl.
 */
package net.telrevan.aimee.anewrequests.serverbeans.blacklist

import android.os.Parcel
import android.os.Parcelable

class BlackListItem() :Parcelable{
    var nickname: String = ""
    var avatarUrl: String = ""
    var userId: Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // Both strings are non-null fields, so writeToParcel never writes null here and the !!
        // reads hold.
        nickname = parcel.readString()!!
        avatarUrl = parcel.readString()!!
    }
    companion object CREATOR : Parcelable.Creator<BlackListItem> {
        override fun createFromParcel(parcel: Parcel): BlackListItem {
            return BlackListItem(parcel)
        }

        override fun newArray(size: Int): Array<BlackListItem?> {
            return arrayOfNulls(size)
        }
    }
}
