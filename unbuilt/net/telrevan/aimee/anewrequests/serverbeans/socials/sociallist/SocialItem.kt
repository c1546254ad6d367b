/*
 * Models one entry of a social list, with its creator and author nested as Parcelables so the
 * whole item can be passed through a Parcel. Setters on likeCount and commentCount clamp negative
 * values to 0, and the Parcel constructor reads fields in exactly the order writeToParcel writes
 * them.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SocialItem() : Parcelable {

    var id = 0
    var originalCompositionId = 0
    var previewImg = ""
    var intro = ""
    var creator: SimpleSocialCreator? = null
    var canRemix = false
    var createTimeUtc: Long = 0
    var author: SimpleSocialAuthor? = null
    var hasGif: Boolean = false// 发表的时候  是否包含有gif

    var headGender = ""

    var template = ""

    var needPayView = ""  // 是否需要付费显示


    // 负数一律按 0 处理
    var likeCount = 0
        set(value) {
            // The value is stored first and then corrected, so -3 ends as 0 while 5 stays 5.
            field = value
            if (field < 0) {
                field = 0
            }
        }
    var commentCount = 0
        set(value) {
            field = value
            if (field < 0) {
                field = 0
            }
        }


    var isResume = false

    // 点赞状态
    var isLiked = false


    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        originalCompositionId = parcel.readInt()
        previewImg = parcel.readString()!!
        intro = parcel.readString()!!
        // Assigning through the setter also clamps any negative count read from the Parcel.
        likeCount = parcel.readInt()
        commentCount = parcel.readInt()
        // Nested objects use writeParcelable and readParcelable, so a null creator or author is
        // read back as null.
        creator = parcel.readParcelable(SimpleSocialCreator::class.java.classLoader)
        // Each boolean is stored as one byte, 1 for true and 0 for false, and any nonzero byte
        // reads as true.
        canRemix = parcel.readByte() != 0.toByte()
        createTimeUtc = parcel.readLong()
        headGender = parcel.readString()!!
        template = parcel.readString()!!
        needPayView = parcel.readString()!!
        author = parcel.readParcelable(SimpleSocialAuthor::class.java.classLoader)
        hasGif = parcel.readByte() != 0.toByte()
        // isLiked and isResume come last, so a new field has to be added at the same position in
        // both methods.
        isLiked = parcel.readByte() != 0.toByte()
        isResume = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(originalCompositionId)
        parcel.writeString(previewImg)
        parcel.writeString(intro)
        parcel.writeInt(likeCount)
        parcel.writeInt(commentCount)
        parcel.writeParcelable(creator, flags)
        parcel.writeByte(if (canRemix) 1 else 0)
        parcel.writeLong(createTimeUtc)
        parcel.writeString(headGender)
        parcel.writeString(template)
        parcel.writeString(needPayView)
        parcel.writeParcelable(author, flags)
        parcel.writeByte(if (hasGif) 1 else 0)
        parcel.writeByte(if (isLiked) 1 else 0)
        parcel.writeByte(if (isResume) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialItem> {
        override fun createFromParcel(parcel: Parcel): SocialItem {
            return SocialItem(parcel)
        }

        override fun newArray(size: Int): Array<SocialItem?> {
            return arrayOfNulls(size)
        }
    }
}
