/*
 * Parcelable carrier for the search screen's resource code, id and type, passed through an Intent
 * extra. Its fields are written and read in one fixed order: resourceCode, id, type.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.os.Parcel
import android.os.Parcelable

class SocialSearchIntentData : Parcelable {
    var resourceCode: String? = null
    var id: Int = 0
    var type: Int = 0


    constructor()


    /**
     * Leaves id at 0, and type 0 makes the search screen send this code with "0" as search
     * content.
     */
    constructor(resourceCode: String) {
        this.resourceCode = resourceCode
        type = 0
    }

    /**
     * type:
     * 1:空间id
     * 2:resourceCode
     * 3:搜索标签用的
     */
    constructor(id: Int, type: Int) {
        // resourceCode stays null here, so the search screen falls back to "0".
        this.id = id
        this.type = type
    }


    /**
     * Reads must follow the order writeToParcel writes in, and readString may yield null, which
     * the nullable field accepts.
     */
    constructor(`in`: Parcel) {
        resourceCode = `in`.readString()
        id = `in`.readInt()
        type = `in`.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(resourceCode)
        dest.writeInt(id)
        dest.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SocialSearchIntentData> {
        override fun createFromParcel(parcel: Parcel): SocialSearchIntentData {
            return SocialSearchIntentData(parcel)
        }

        override fun newArray(size: Int): Array<SocialSearchIntentData?> {
            return arrayOfNulls(size)
        }
    }

}
