/*
 * Holds a user's id, nickname and avatar URL as a Parcelable. The id is written first and both
 * strings after it, and the Parcel constructor reads them back in that same order, with CREATOR
 * delegating to it.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.users

import android.os.Parcel
import android.os.Parcelable

class SimpleUserInfo() :Parcelable {
    var nickName:String=""
    var avatarUrl:String=""
    var userId:Int=0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            this.writeInt(userId)
            this.writeString(nickName)
            this.writeString(avatarUrl)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel:Parcel): this() {
        with(parcel) {
            this@SimpleUserInfo.userId = readInt()
            // The properties have the non-null String type, so a parcel produced by writeToParcel
            // holds non-null strings here and the !! holds.
            this@SimpleUserInfo.nickName = readString()!!
            this@SimpleUserInfo.avatarUrl = readString()!!
        }

    }

    companion object CREATOR : Parcelable.Creator<SimpleUserInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleUserInfo {
            return SimpleUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<SimpleUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
