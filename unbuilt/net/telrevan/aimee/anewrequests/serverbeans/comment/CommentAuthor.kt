/*
 * Carries a comment author's user id, nickname and avatar URL through an Android Parcel. The
 * constructor reads the fields in the order writeToParcel writes them: userId, then nickName, then
 * avatarUrl. CommentItem nests it through writeParcelable.
 */
package net.telrevan.aimee.anewrequests.serverbeans.comment

import android.os.Parcel
import android.os.Parcelable

class CommentAuthor(): Parcelable {
    var nickName: String = ""
    var avatarUrl: String = ""
    var userId: Int = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(userId)
        parcel.writeString(nickName)
        parcel.writeString(avatarUrl)
    }

    override fun describeContents(): Int {
        return 0
    }
    constructor(parcel: Parcel) : this() {
        userId = parcel.readInt()
        // The !! reads hold because writeToParcel only writes these non-null fields.
        nickName = parcel.readString()!!
        avatarUrl = parcel.readString()!!
    }
    companion object CREATOR : Parcelable.Creator<CommentAuthor> {
        override fun createFromParcel(parcel: Parcel): CommentAuthor {
            return CommentAuthor(parcel)
        }

        override fun newArray(size: Int): Array<CommentAuthor?> {
            return arrayOfNulls(size)
        }
    }

}
