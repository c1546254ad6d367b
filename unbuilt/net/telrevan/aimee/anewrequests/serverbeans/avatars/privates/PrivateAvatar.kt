package net.telrevan.aimee.anewrequests.serverbeans.avatars.privates

/**
 * Same fields as PublicAvatar and MyPublicAvatar, but a separate type.
 */
class PrivateAvatar {
    var avatarId = 0
    var shareId = 0
    var iconPath = ""   // head and icon
    var avatarDataPath = ""   // aimee binary file
}
