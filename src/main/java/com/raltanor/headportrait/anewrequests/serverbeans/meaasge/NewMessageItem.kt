/*
 * Mirrors MessageItem's fields without Parcelable support, adding an isArrow flag and a nested
 * MessageItem list, which start false and empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

class NewMessageItem {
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

    // 箭头
    var isArrow:Boolean=false

    // 数据
    @JvmField
    var data:ArrayList<MessageItem> = ArrayList()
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
    fun getData(): ArrayList<MessageItem> = data
    fun setData(value: ArrayList<MessageItem>) { data = value }
}
