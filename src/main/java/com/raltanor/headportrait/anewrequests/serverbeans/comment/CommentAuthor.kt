/*
 * Comment author profile that can be passed between Android components inside a Parcel.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.comment

import android.os.Parcel
import android.os.Parcelable

class CommentAuthor() : Parcelable {
    var nickName: String = ""
    var avatarUrl: String = ""
    var userId: Int = 0

    /**
     * Fields are read in exactly the order writeToParcel writes them: userId, then nickName, then
     * avatarUrl. Changing the order on only one side would garble every field.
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

    /**
     * The CREATOR companion is what the Android Parcelable mechanism looks up to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<CommentAuthor> {
        override fun createFromParcel(parcel: Parcel): CommentAuthor {
            return CommentAuthor(parcel)
        }

        override fun newArray(size: Int): Array<CommentAuthor?> {
            return arrayOfNulls(size)
        }
    }
}
