/*
 * Carries one GIF's creation and sharing settings between Android components as a Parcelable. The
 * Parcel constructor reads the fields in the same order and with the same types that writeToParcel
 * writes them. Because of that, any field that is added, removed or moved must change in both
 * places together, or every value after it is read into the wrong field.
 */
package com.raltanor.headportrait.acreategifs.beans

import android.os.Parcel
import android.os.Parcelable
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ResourceItem

/**
 * The no-argument primary constructor gives every field its default, and the Parcel constructor
 * then overwrites all of them.
 */
class GifCreateShareBean() : Parcelable {
    var gifPath = ""
    var gifName = ""
    var thumbPath = ""
    var gifTitle = ""
    var isSelected = true
    var selectedIndex = -1
    var resourceItems = arrayListOf<SocialSend_ResourceItem>()
    var shareType = 0
    var frameWidth = 0
    var frameHeight = 0
    var frameDelay = 0
    var loopCount = 0
    /**
     * This field and shareUrl are the only nullable ones, so they are read back without a non-null
     * assertion.
     */
    var imagePaths: ArrayList<String>? = null
    var shareUrl: String? = null
    /** What the post to the social feed sends: the compressed picture, the filter and the remixed post's id. */
    var compressedPath = ""
    var filter = -1
    var remixById = 0
    /** What the GIF editors hand on beside it: whether the post may go to the feed, the MP4, the background and its size. */
    var canShare = false
    var videoPath = ""
    var bgPath = ""
    var bgWidth = 0
    var bgHeight = 0

    /**
     * Each non-null String is asserted with !!, so a parcel missing one of these strings throws
     * here instead of yielding a partial bean.
     */
    constructor(parcel: Parcel) : this() {
        shareType = parcel.readInt()
        gifPath = parcel.readString()!!
        gifName = parcel.readString()!!
        thumbPath = parcel.readString()!!
        gifTitle = parcel.readString()!!
        // Booleans travel as one byte, and any non-zero byte reads back as true.
        isSelected = parcel.readByte() != 0.toByte()
        frameWidth = parcel.readInt()
        frameHeight = parcel.readInt()
        frameDelay = parcel.readInt()
        loopCount = parcel.readInt()
        imagePaths = parcel.createStringArrayList()
        selectedIndex = parcel.readInt()
        // The list must be read with the same CREATOR that writeTypedList relied on for the items'
        // own layout.
        resourceItems = parcel.createTypedArrayList(SocialSend_ResourceItem.CREATOR)!!
        shareUrl = parcel.readString()
        compressedPath = parcel.readString()!!
        filter = parcel.readInt()
        remixById = parcel.readInt()
        canShare = parcel.readByte() != 0.toByte()
        videoPath = parcel.readString()!!
        bgPath = parcel.readString()!!
        bgWidth = parcel.readInt()
        bgHeight = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(shareType)
        parcel.writeString(gifPath)
        parcel.writeString(gifName)
        parcel.writeString(thumbPath)
        parcel.writeString(gifTitle)
        parcel.writeByte(if (isSelected) 1 else 0)
        parcel.writeInt(frameWidth)
        parcel.writeInt(frameHeight)
        parcel.writeInt(frameDelay)
        parcel.writeInt(loopCount)
        parcel.writeStringList(imagePaths)
        parcel.writeInt(selectedIndex)
        parcel.writeTypedList(resourceItems)
        parcel.writeString(shareUrl)
        parcel.writeString(compressedPath)
        parcel.writeInt(filter)
        parcel.writeInt(remixById)
        parcel.writeByte(if (canShare) 1 else 0)
        parcel.writeString(videoPath)
        parcel.writeString(bgPath)
        parcel.writeInt(bgWidth)
        parcel.writeInt(bgHeight)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which this named
     * companion provides.
     */
    companion object CREATOR : Parcelable.Creator<GifCreateShareBean> {
        override fun createFromParcel(parcel: Parcel): GifCreateShareBean {
            return GifCreateShareBean(parcel)
        }

        override fun newArray(size: Int): Array<GifCreateShareBean?> {
            return arrayOfNulls(size)
        }
    }
}
