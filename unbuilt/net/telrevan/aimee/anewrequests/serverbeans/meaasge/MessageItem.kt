/*
 * Carries one message as a Parcelable, so it can pass between Android components: sender, text,
 * action, object and a UTC timestamp. writeToParcel and the Parcel constructor must list the eight
 * fields in the same order and with the same types. A Parcel holds no field names and is read back
 * by position.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge

import android.os.Parcel
import android.os.Parcelable

class MessageItem() : Parcelable{
    var senderId: Int = 0
    var senderName: String = ""
    var senderAvatarUrl: String = ""
    var message: String = ""
    var actionId: Int = 0
    var createTimeUtc: Long = 0
    var objectId: Int = 0
    var fromNum: Int = 0

    /**
     * Adding a field here means adding the matching read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(senderId)
        parcel.writeString(senderName)
        parcel.writeString(senderAvatarUrl)
        parcel.writeString(message)
        parcel.writeInt(actionId)
        parcel.writeLong(createTimeUtc)
        parcel.writeInt(objectId)
        parcel.writeInt(fromNum)
    }

    constructor(parcel: Parcel) : this() {
        senderId = parcel.readInt()
        senderName = parcel.readString()!!
        senderAvatarUrl = parcel.readString()!!
        message = parcel.readString()!!
        actionId = parcel.readInt()
        createTimeUtc = parcel.readLong()
        objectId = parcel.readInt()
        fromNum = parcel.readInt()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessageItem> {
        override fun createFromParcel(parcel: Parcel): MessageItem {
            return MessageItem(parcel)
        }

        override fun newArray(size: Int): Array<MessageItem?> {
            return arrayOfNulls(size)
        }
    }

}
