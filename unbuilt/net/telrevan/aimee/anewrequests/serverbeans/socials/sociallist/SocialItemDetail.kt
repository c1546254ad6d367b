/*
 * Models the detail of a social post: the list fields plus a filter number, an original background
 * image and a list of SocialResrouceItem entries. It can be passed through a Parcel, the
 * constructor reads fields in the order writeToParcel writes them, and setters clamp negative like
 * and comment counts to 0.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

class SocialItemDetail() : Parcelable {

    var id = 0
    var originalCompositionId = 0
    var previewImg = ""
    var intro = ""
    var originalBgImg = ""

    var creator: SimpleSocialCreator? = null
    var filter = 0
    var canRemix = false
    var createTimeUtc: Long = 0
    var author: SimpleSocialAuthor? = null
    /**
     * Starts as an empty ArrayList, so callers can add entries without a null check.
     */
    var items: MutableList<SocialResrouceItem> = ArrayList()

    var headGender = ""

    var template = ""


    var needPayView = ""  // 是否需要付费显示


    // 负数一律按 0 处理
    var likeCount = 0
        set(value) {
            // Assigning -1 leaves 0, and any value of 0 or more is kept.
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

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        originalCompositionId = parcel.readInt()
        previewImg = parcel.readString()!!
        intro = parcel.readString()!!
        // The setter runs here too, so a negative count in the Parcel becomes 0.
        likeCount = parcel.readInt()
        commentCount = parcel.readInt()
        creator = parcel.readParcelable(SimpleSocialCreator::class.java.classLoader)
        filter = parcel.readInt()
        originalBgImg = parcel.readString()!!
        canRemix = parcel.readByte() != 0.toByte()
        createTimeUtc = parcel.readLong()
        headGender = parcel.readString()!!
        template = parcel.readString()!!
        needPayView = parcel.readString()!!
        author = parcel.readParcelable(SimpleSocialAuthor::class.java.classLoader)
        // SocialResrouceItem's companion serves as the Creator, and the !! holds for Parcels from
        // writeToParcel because items is non-nullable.
        items = parcel.createTypedArrayList(SocialResrouceItem)!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(originalCompositionId)
        parcel.writeString(previewImg)
        parcel.writeString(intro)
        parcel.writeInt(likeCount)
        parcel.writeInt(commentCount)
        parcel.writeParcelable(creator, flags)
        parcel.writeInt(filter)
        parcel.writeString(originalBgImg)
        parcel.writeByte(if (canRemix) 1 else 0)
        parcel.writeLong(createTimeUtc)
        parcel.writeString(headGender)
        parcel.writeString(template)
        parcel.writeString(needPayView)
        parcel.writeParcelable(author, flags)
        // Written last, after author, to match the read order, and the list length is stored ahead
        // of its elements.
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialItemDetail> {
        override fun createFromParcel(parcel: Parcel): SocialItemDetail {
            return SocialItemDetail(parcel)
        }

        override fun newArray(size: Int): Array<SocialItemDetail?> {
            return arrayOfNulls(size)
        }
    }

}
