/*
 * Holds the detail of one social creation and carries it across an Android Parcel. Beyond the
 * list-entry fields, it adds a filter value, the original background image and a list of
 * SocialResrouceItem entries. writeToParcel and the Parcel constructor walk the fields in one
 * shared order that differs from the declaration order, because filter and originalBgImg follow
 * creator. Any field that is added or moved must change in both methods at the same point.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import android.os.Parcel
import android.os.Parcelable

/**
 * 类 描 述 : 社群创作详情
 */
class SocialItemDetail() : Parcelable {

    var id = 0
    var originalCompositionId = 0
    var previewImg = ""
    var intro = ""
    /**
     * The setter clamps values below zero; for example, -1 is stored as 0. The same setter also
     * runs on parcel reads.
     */
    var likeCount: Int = 0
        set(value){
            field = value
            if(value < 0){
                field = 0
            }
        }
    var filter = 0
    var originalBgImg = ""

    var commentCount: Int = 0
        set(value){
            field = value
            if(value < 0){
                field = 0
            }
        }

    var creator: SimpleSocialCreator? = null
    var canRemix = false
    var createTimeUtc = 0L

    //头型
    var headGender = ""

    //标签名
    var template = ""

    //标签
    var needPayView = ""

    //人物头像
    var author: SimpleSocialAuthor? = null

    var items = mutableListOf<SocialResrouceItem>()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        originalCompositionId = parcel.readInt()
        previewImg = parcel.readString()!!
        intro = parcel.readString()!!
        likeCount = parcel.readInt()
        commentCount = parcel.readInt()
        creator = parcel.readParcelable(SimpleSocialCreator::class.java.classLoader)
        // This is read here, after creator, because writeToParcel writes filter at this position
        // rather than where it is declared.
        filter = parcel.readInt()
        originalBgImg = parcel.readString()!!
        canRemix = parcel.readByte() != 0.toByte()
        createTimeUtc = parcel.readLong()
        headGender = parcel.readString()!!
        template = parcel.readString()!!
        needPayView = parcel.readString()!!
        author = parcel.readParcelable(SimpleSocialAuthor::class.java.classLoader)
        // Each element is rebuilt through SocialResrouceItem.CREATOR. Since items is never null,
        // writeTypedList always records a length and the read returns a list, so the !! holds.
        items = parcel.createTypedArrayList(SocialResrouceItem.CREATOR)!!
    }

    override fun describeContents(): Int {
        return 0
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
        // This is written last, so reading the list must stay the final step in the Parcel
        // constructor.
        parcel.writeTypedList(items)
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
