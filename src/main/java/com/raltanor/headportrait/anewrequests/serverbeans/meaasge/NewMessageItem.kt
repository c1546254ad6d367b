/*
 * Mirrors MessageItem's fields without Parcelable support, adding an isArrow flag and a nested
 * MessageItem list, which start false and empty.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.meaasge

class NewMessageItem {
    var senderId: Int = 0           // 发送者id
    var senderName: String = ""     // 发送者昵称
    var senderAvatarUrl: String = "" // 发送者头像URL
    var message: String = ""        // 简短描述
    var actionId:Int=0              // 1打赏 2点赞 3评论 5系统
    var createTimeUtc:Long=0        // 创建时间
    var objectId:Int=0              // 作品id
    var fromNum:Int=0               // 合并消息数量 fromNum=0为单独消息

    // 箭头
    var isArrow:Boolean=false

    // 数据
    var data:ArrayList<MessageItem> = ArrayList()
}
