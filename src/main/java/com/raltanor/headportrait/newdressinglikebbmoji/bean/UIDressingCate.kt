/*
 * Models one dressing category for the UI. bindFrom copies a server-side DMDressingCate into it,
 * and getIconResId and getIconSelectedResId map its category id to tab drawables. Parcelable
 * support lets it travel between Android components inside a Bundle or Intent. The Parcel
 * constructor and writeToParcel form a pair whose field order must stay matched.
 */
package com.raltanor.headportrait.newdressinglikebbmoji.bean

import android.os.Parcel
import android.os.Parcelable
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil

class UIDressingCate() : Parcelable {
    var previewPath = ""
    var iconPath = ""
    /**
     * Category id taken from cateId; it picks the tab drawables and is the first value written to
     * the parcel.
     */
    var type = 0
    /**
     * Nullable because it is read back with readString as is, unlike the two paths.
     */
    var title: String? = ""
    var sortOrder = 0
    var updateTime = 0L
    /**
     * Set only by the parcel or by callers; bindFrom leaves it unchanged, so a fresh instance
     * keeps 0.
     */
    var flag = 0
    private var children: ArrayList<UIDressingCate> = arrayListOf()

    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // toString turns a null read into the text "null", so previewPath and iconPath are never
        // null.
        previewPath = parcel.readString().toString()
        iconPath = parcel.readString().toString()
        sortOrder = parcel.readInt()
        title = parcel.readString()
        updateTime = parcel.readLong()
        flag = parcel.readInt()
    }

    // Tab icon drawable for the category id, 0 if the category has none
    fun getIconResId(): Int {
        // Example: type 437 gives dressing_cate_437, while a new instance with type 0 falls to
        // else and gives 0.
        return when (type) {
            435 -> R.drawable.dressing_cate_435
            436 -> R.drawable.dressing_cate_436
            437 -> R.drawable.dressing_cate_437
            438 -> R.drawable.dressing_cate_438
            439 -> R.drawable.dressing_cate_439
            440 -> R.drawable.dressing_cate_440
            441 -> R.drawable.dressing_cate_441
            442 -> R.drawable.dressing_cate_442
            else -> 0
        }
    }

    // Selected tab icon drawable for the category id, 0 if the category has none
    fun getIconSelectedResId(): Int {
        return when (type) {
            435 -> R.drawable.dressing_cate_435_selected
            436 -> R.drawable.dressing_cate_436_selected
            437 -> R.drawable.dressing_cate_437_selected
            438 -> R.drawable.dressing_cate_438_selected
            439 -> R.drawable.dressing_cate_439_selected
            440 -> R.drawable.dressing_cate_440_selected
            441 -> R.drawable.dressing_cate_441_selected
            442 -> R.drawable.dressing_cate_442_selected
            else -> 0
        }
    }

    /**
     * Icon and cover URLs pass through ResPathUtil.getDownloadPath before they are stored; flag is
     * not touched.
     */
    fun bindFrom(cate: DMDressingCate) {
        this.iconPath = ResPathUtil.getDownloadPath(cate.iconUrl)
        this.previewPath = ResPathUtil.getDownloadPath(cate.coverUrl)
        this.type = cate.cateId
        this.sortOrder = cate.position
        this.title = cate.cateName
        this.updateTime = cate.updateTime
    }

    /**
     * The order is type, previewPath, iconPath, sortOrder, title, updateTime, flag, and the Parcel
     * constructor must read them back in exactly this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(previewPath)
        parcel.writeString(iconPath)
        parcel.writeInt(sortOrder)
        parcel.writeString(title)
        parcel.writeLong(updateTime)
        parcel.writeInt(flag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion must be named CREATOR so the Android Parcel machinery can find it; newArray
     * returns an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<UIDressingCate> {
        override fun createFromParcel(parcel: Parcel): UIDressingCate {
            return UIDressingCate(parcel)
        }

        override fun newArray(size: Int): Array<UIDressingCate?> {
            return arrayOfNulls(size)
        }
    }
}
