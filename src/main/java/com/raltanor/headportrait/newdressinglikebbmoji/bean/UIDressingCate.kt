package com.raltanor.headportrait.newdressinglikebbmoji.bean

import android.os.Parcel
import android.os.Parcelable
import com.raltanor.headportrait.aadbs.entity.dressings.DMDressingCate
import com.raltanor.headportrait.anewrequests.serverbeans.ResPathUtil

class UIDressingCate() : Parcelable {
    var previewPath = ""
    var iconPath = ""
    var type = 0
    var title: String? = ""
    var sortOrder = 0
    var updateTime = 0L
    var flag = 0
    private var children: ArrayList<UIDressingCate> = arrayListOf()

    /**
     * Fields are read in the same order writeToParcel writes them, so a new field must go at the
     * same position in both. children is never parcelled.
     */
    constructor(parcel: Parcel) : this() {
        type = parcel.readInt()
        // If readString() returns null, toString() turns it into the text "null", so these paths
        // are never null after unparcelling.
        previewPath = parcel.readString().toString()
        iconPath = parcel.readString().toString()
        sortOrder = parcel.readInt()
        title = parcel.readString()
        updateTime = parcel.readLong()
        flag = parcel.readInt()
    }

    // Tab icon drawable for the category id, 0 if the category has none
    fun getIconResId(): Int {
        return when (type) {
            435 -> 2131231391
            436 -> 2131231395
            437 -> 2131231383
            438 -> 2131231393
            439 -> 2131231964
            440 -> 2131231973
            441 -> 2131231385
            442 -> 2131231397
            else -> 0
        }
    }

    // Selected tab icon drawable for the category id, 0 if the category has none
    fun getIconSelectedResId(): Int {
        return when (type) {
            435 -> 2131231392
            436 -> 2131231396
            437 -> 2131231384
            438 -> 2131231394
            439 -> 2131231965
            440 -> 2131231974
            441 -> 2131231386
            442 -> 2131231398
            else -> 0
        }
    }

    /**
     * Both paths go through ResPathUtil.getDownloadPath, so this object keeps the converted paths
     * rather than the ones from cate.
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

    companion object CREATOR : Parcelable.Creator<UIDressingCate> {
        override fun createFromParcel(parcel: Parcel): UIDressingCate {
            return UIDressingCate(parcel)
        }

        override fun newArray(size: Int): Array<UIDressingCate?> {
            return arrayOfNulls(size)
        }
    }
}
