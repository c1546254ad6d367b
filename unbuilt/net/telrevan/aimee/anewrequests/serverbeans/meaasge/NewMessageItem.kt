/*
 * Repeats MessageItem's fields, adds an isArrow flag and a data list of MessageItem, and has no
 * Parcelable support.
 */
package net.telrevan.aimee.anewrequests.serverbeans.meaasge

class NewMessageItem {
    var isArrow:Boolean = false
    var senderId: Int = 0
    var senderName: String = ""
    var senderAvatarUrl: String = ""
    var message: String = ""
    var actionId: Int = 0
    var createTimeUtc: Long = 0
    var objectId: Int = 0
    var fromNum: Int = 0
    var data:ArrayList<MessageItem> = ArrayList()
}
