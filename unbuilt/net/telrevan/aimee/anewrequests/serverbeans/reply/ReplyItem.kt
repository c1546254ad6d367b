/*
 * Carries one reply to a comment, with its sender, recipient and UTC timestamp, and moves it
 * through an Android Parcel.
 */
package net.telrevan.aimee.anewrequests.serverbeans.reply

import android.os.Parcel
import android.os.Parcelable

import net.telrevan.aimee.anewrequests.serverbeans.comment.CommentAuthor

/**
 * 回复项数据类
 */
class ReplyItem() : Parcelable {
    var id: Int = 0
    var commentId: Int = 0
    var content: String = ""
    var fromUser: CommentAuthor? = null
    var toUser: CommentAuthor? = null
    var createTimeUtc: Long = 0L

    /**
     * Reads fields back in writeToParcel's order: two ints, a string, two authors, then a long.
     * Reordering either side misaligns every later field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        commentId = parcel.readInt()
        // The property is non-null, so this class never writes null content and the assertion
        // holds for parcels it wrote.
        content = parcel.readString()!!
        fromUser = parcel.readParcelable(CommentAuthor::class.java.classLoader)
        toUser = parcel.readParcelable(CommentAuthor::class.java.classLoader)
        createTimeUtc = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(commentId)
        parcel.writeString(content)
        // CommentAuthor has to implement Parcelable here, and a null author is written and read
        // back as null.
        parcel.writeParcelable(fromUser, flags)
        parcel.writeParcelable(toUser, flags)
        parcel.writeLong(createTimeUtc)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Parcelable finds it as the required static creator field.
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
