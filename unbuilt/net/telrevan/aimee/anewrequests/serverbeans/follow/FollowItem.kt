/*
 * Carries one followed user as a Parcelable, so it can pass between Android components.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order: int, string,
 * string, int. The order matters because a Parcel is read back by position.
 */
package net.telrevan.aimee.anewrequests.serverbeans.follow

import android.os.Parcel
import android.os.Parcelable

class FollowItem() : Parcelable {
    var userId = 0
    var nickname = ""
    var avatarUrl = ""
    var relationship = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeInt(relationship)
    }

    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // The non-null assertion throws if this slot holds a null string, though writeToParcel
        // writes only these non-null fields.
        nickname = parcel.readString()!!
        avatarUrl = parcel.readString()!!
        relationship = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object CREATOR : Parcelable.Creator<FollowItem> {
        override fun createFromParcel(parcel: Parcel): FollowItem {
            return FollowItem(parcel)
        }

        override fun newArray(size: Int): Array<FollowItem?> {
            return arrayOfNulls(size)
        }
    }
}
