package net.telrevan.aimee.anewrequests.serverbeans.meaasge

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.RequiresApi

class NotificationItem() : Parcelable {
    var actionId: Int = 0
    /**
     * Defaults to true when it is not set.
     */
    var isOpen: Boolean = true

    /**
     * Parcel.writeBoolean and readBoolean only exist from API 29 (Q), so these members carry the
     * annotation.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(actionId)
        parcel.writeBoolean(isOpen)

    }

    @RequiresApi(Build.VERSION_CODES.Q)
    constructor(parcel: Parcel) : this() {
        actionId = parcel.readInt()
        isOpen = parcel.readBoolean()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationItem> {
        /**
         * Annotated because it calls the Q-only constructor; newArray reads nothing and needs no
         * guard.
         */
        @RequiresApi(Build.VERSION_CODES.Q)
        override fun createFromParcel(parcel: Parcel): NotificationItem {
            return NotificationItem(parcel)
        }

        override fun newArray(size: Int): Array<NotificationItem?> {
            return arrayOfNulls(size)
        }
    }
}
