package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

/**
 * Unlike PublicAvatar, carries no avatarId, only shareId and phone.
 */
class MatchPublicAvatar {
    var shareId = 0 // item id
    var phone = ""  // 相似用户的手机
    var iconPath = ""   // head and icon
    var avatarDataPath = ""   // aimee binary file
}
