/*
 * Represents one message entry: sender id, name and avatar, a short text, an action type, a
 * creation time, an object id and a merged count. It is Parcelable: writeToParcel flattens the
 * eight fields and CREATOR rebuilds them through the Parcel constructor, so both field orders must
 * stay identical.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

import android.os.Parcel
import android.os.Parcelable

class MessageItem() :Parcelable{
    @JvmField
    var senderId: Int = 0           // 发送者id
    @JvmField
    var senderName: String = ""     // 发送者昵称
    @JvmField
    var senderAvatarUrl: String = "" // 发送者头像URL
    @JvmField
    var message: String = ""        // 简短描述
    @JvmField
    var actionId:Int=0              // 1打赏 2点赞 3评论 5系统
    @JvmField
    var createTimeUtc:Long=0        // 创建时间
    @JvmField
    var objectId:Int=0              // 作品id
    @JvmField
    var fromNum:Int=0               // 合并消息数量 fromNum=0为单独消息

    /**
     * Reads an int, three strings, an int, a long, then two ints, matching writeToParcel. Changing
     * the order on only one side shifts every later field, for example reading the long time into
     * objectId. A null string slot makes !! throw.
     */
    // Java-style accessors, as the message screens call them
    fun getSenderId(): Int = senderId
    fun setSenderId(value: Int) { senderId = value }
    fun getSenderName(): String = senderName
    fun setSenderName(value: String) { senderName = value }
    fun getSenderAvatarUrl(): String = senderAvatarUrl
    fun setSenderAvatarUrl(value: String) { senderAvatarUrl = value }
    fun getMessage(): String = message
    fun setMessage(value: String) { message = value }
    fun getActionId(): Int = actionId
    fun setActionId(value: Int) { actionId = value }
    fun getCreateTimeUtc(): Long = createTimeUtc
    fun setCreateTimeUtc(value: Long) { createTimeUtc = value }
    fun getObjectId(): Int = objectId
    fun setObjectId(value: Int) { objectId = value }
    fun getFromNum(): Int = fromNum
    fun setFromNum(value: Int) { fromNum = value }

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
