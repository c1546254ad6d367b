/*
 * Holds a user id, nickname and avatar URL that can be passed through an Android Parcel, and
 * writeToParcel must write fields in the same order the Parcel constructor reads them.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SimpleSocialAuthor() : Parcelable {
    var userId = 0
    var nickName = ""
    var avatarUrl = ""

    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // A null string read here throws, but writeToParcel only writes the non-nullable fields,
        // so a Parcel it produced always has strings here.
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

    companion object CREATOR : Parcelable.Creator<SimpleSocialAuthor> {
        override fun createFromParcel(parcel: Parcel): SimpleSocialAuthor {
            return SimpleSocialAuthor(parcel)
        }

        override fun newArray(size: Int): Array<SimpleSocialAuthor?> {
            return arrayOfNulls(size)
        }
    }

}
