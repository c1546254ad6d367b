package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

/**
 * Both ids default to zero until the fields are assigned.
 */
class PublicAvatar {
    var avatarId = 0
    var shareId = 0
    var iconPath = ""   // head and icon
    var avatarDataPath = ""   // aimee binary file
}
