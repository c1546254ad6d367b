/*
 * Holds one notification category setting (an action id plus an on/off flag that defaults to on)
 * and makes it Parcelable through CREATOR and the Parcel constructor.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RequiresApi

class NotificationItem() :Parcelable{
    var actionId:Int=0              //分类 2赞 3评论 5 公告 6 打赏
    var isOpen:Boolean=true         //true是接受  false是关闭

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    constructor(parcel: Parcel) : this() {
        actionId = parcel.readInt()
        isOpen = parcel.readInt() != 0
    }

    @RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionId)
        parcel.writeInt(if (isOpen) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationItem> {
        @RequiresApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        override fun createFromParcel(parcel: Parcel): NotificationItem {
            return NotificationItem(parcel)
        }

        override fun newArray(size: Int): Array<NotificationItem?> {
            return arrayOfNulls(size)
        }
    }


}
