/*
 * One comment, with its author and timestamp, that can be packed into a Parcel. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.comment

import android.os.Parcel
import android.os.Parcelable

class CommentItem() : Parcelable {
    var content: String = ""
    var id: Int = 0
    var compositionId: Int = 0
    var commentCount: Int = 0
    /**
     * May be null; writeParcelable and readParcelable carry that null through the Parcel.
     */
    var fromUser: CommentAuthor? = null
    var createTimeUtc: Long = 0L
    var hideReply: Boolean = false

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        compositionId = parcel.readInt()
        content = parcel.readString()!!
        commentCount = parcel.readInt()
        // The CommentAuthor class loader is passed so that the nested author object can be
        // unmarshalled.
        fromUser = parcel.readParcelable(CommentAuthor::class.java.classLoader)
        createTimeUtc = parcel.readLong()
        hideReply = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(compositionId)
        parcel.writeString(content)
        parcel.writeInt(commentCount)
        parcel.writeParcelable(fromUser, flags)
        parcel.writeLong(createTimeUtc)
        // The flag travels as byte 1 or 0, and the reader treats any non-zero byte as true.
        parcel.writeByte(if (hideReply) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentItem> {
        override fun createFromParcel(parcel: Parcel): CommentItem {
            return CommentItem(parcel)
        }

        override fun newArray(size: Int): Array<CommentItem?> {
            return arrayOfNulls(size)
        }
    }
}
