package net.telrevan.aimee.anewrequests.serverbeans.meaasge

import android.os.Parcel
import android.os.Parcelable

class NotificationItem() : Parcelable {
    var actionId: Int = 0
    /**
     * Defaults to true when it is not set.
     */
    var isOpen: Boolean = true

    /**
     * Parcel.writeBoolean and readBoolean only exist from API 29 (Q), so the flag is stored as an
     * int of 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionId)
        parcel.writeInt(if (isOpen) 1 else 0)

    }

    constructor(parcel: Parcel) : this() {
        actionId = parcel.readInt()
        isOpen = parcel.readInt() != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationItem> {
        /**
         * Calls the parcel constructor; newArray reads nothing and needs no guard.
         */
        override fun createFromParcel(parcel: Parcel): NotificationItem {
            return NotificationItem(parcel)
        }

        override fun newArray(size: Int): Array<NotificationItem?> {
            return arrayOfNulls(size)
        }
    }
}
