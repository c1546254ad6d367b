package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

/**
 * Field-for-field identical to PublicAvatar; the types are not interchangeable.
 */
class MyPublicAvatar {
    var avatarId = 0
    var shareId = 0
    var iconPath = ""   // head and icon
    var avatarDataPath = ""   // aimee binary file
}
