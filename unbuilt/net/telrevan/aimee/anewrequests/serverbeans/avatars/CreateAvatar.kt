package net.telrevan.aimee.anewrequests.serverbeans.avatars

/**
 * Plain mutable holder; fields default to zero and empty strings.
 */
class CreateAvatar {
    var id = 0
    var iconPath = ""   // head and icon
    var avatarDataPath = ""   // aimee binary file
}
