/*
 * Holds a reply's ids, text, two authors and a timestamp, and converts them to and from an Android
 * Parcel. The parcel constructor must read fields in the same order and types that writeToParcel
 * writes them, or every later field is misread.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.reply

import android.os.Parcel
import android.os.Parcelable

import com.raltanor.headportrait.anewrequests.serverbeans.comment.CommentAuthor

class ReplyItem() : Parcelable {
    var id: Int = 0
    var commentId: Int = 0
    var content: String = ""
    var fromUser: CommentAuthor? = null
    var toUser: CommentAuthor? = null
    var createTimeUtc: Long = 0

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        commentId = parcel.readInt()
        // Throws if the string read here is null. Parcels written by writeToParcel never hold null
        // here, because content is non-null.
        content = parcel.readString()!!
        fromUser = parcel.readParcelable(CommentAuthor::class.java.classLoader)
        toUser = parcel.readParcelable(CommentAuthor::class.java.classLoader)
        createTimeUtc = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(commentId)
        parcel.writeString(content)
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeLong(createTimeUtc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable machinery finds it. It rebuilds each item through
     * the parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<ReplyItem> {
        override fun createFromParcel(parcel: Parcel): ReplyItem {
            return ReplyItem(parcel)
        }

        override fun newArray(size: Int): Array<ReplyItem?> {
            return arrayOfNulls(size)
        }
    }

}
