/*
 * Holds a short user summary as a Parcelable, written and read in a fixed order: the int id first,
 * then the two strings.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.users

import android.os.Parcel
import android.os.Parcelable

class SimpleUserInfo() : Parcelable{
    var userId = 0
    var nickName: String = ""
    var avatarUrl: String = ""

    /**
     * A null string in the parcel makes !! throw, so the written nickName and avatarUrl must not
     * be null, and their non-null types already ensure that.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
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

    companion object CREATOR : Parcelable.Creator<SimpleUserInfo> {
        override fun createFromParcel(parcel: Parcel): SimpleUserInfo {
            return SimpleUserInfo(parcel)
        }

        override fun newArray(size: Int): Array<SimpleUserInfo?> {
            return arrayOfNulls(size)
        }
    }
}
