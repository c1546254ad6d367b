/*
 * Carries a user entry (id, nickname, avatar URL and relationship code) and makes it Parcelable:
 * writeToParcel flattens it and CREATOR rebuilds it through the Parcel constructor.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.follow

import android.os.Parcel
import android.os.Parcelable

class FollowItem() :Parcelable {
    var userId: Int = 0//uid
    var nickname: String = ""//昵称
    var avatarUrl: String = ""//图片
    var relationship: Int = 0//1关注 2未关注


    /**
     * Reads the fields in exactly the order writeToParcel writes them. The !! throws if a string
     * slot holds null, which writeToParcel never writes because both strings are non-null.
     */
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        nickname = parcel.readString()!!
        avatarUrl = parcel.readString()!!
        relationship = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeInt(relationship)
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
