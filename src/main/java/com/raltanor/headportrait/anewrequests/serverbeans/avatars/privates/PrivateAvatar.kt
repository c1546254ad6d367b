/*
 * Holds a private avatar's ids and its icon and data paths.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates

class PrivateAvatar{
    var avatarId: Int = 0
    var shareId: Int = 0
    var iconPath: String = ""
    var avatarDataPath: String = ""
}
