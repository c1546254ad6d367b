/*
 * Holds one comment with its optional author and flattens it into an Android Parcel, nesting the
 * CommentAuthor as its own Parcelable; the constructor must read the seven fields in the order
 * writeToParcel writes them.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment

import android.os.Parcel
import android.os.Parcelable

class CommentItem() : Parcelable {
    var id: Int = 0
    var compositionId: Int = 0
    var content: String = ""
    var commentCount: Int = 0
    var fromUser: CommentAuthor? = null
    var createTimeUtc: Long = 0
    var hideReply: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(compositionId)
        parcel.writeString(content)
        parcel.writeInt(commentCount)
        // fromUser may be null; writeParcelable records that, and readParcelable then gives null
        // back.
        parcel.writeParcelable(fromUser, flags)
        parcel.writeLong(createTimeUtc)
        // The flag travels as byte 1 or 0; the constructor treats any non-zero byte as true.
        parcel.writeByte(if (hideReply) 1 else 0)
    }
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        compositionId = parcel.readInt()
        content = parcel.readString()!!
        commentCount = parcel.readInt()
        // The CommentAuthor class loader lets the nested author be found when unparcelling.
        fromUser = parcel.readParcelable(CommentAuthor::class.java.classLoader)
        createTimeUtc = parcel.readLong()
        hideReply = parcel.readByte() != 0.toByte()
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
