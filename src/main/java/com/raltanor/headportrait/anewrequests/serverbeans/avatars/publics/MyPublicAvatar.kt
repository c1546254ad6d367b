/*
 * Holds an avatar id, a share id, and icon and data paths.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics

class MyPublicAvatar{
    var avatarId: Int = 0
    var shareId: Int = 0
    var iconPath: String = ""
    var avatarDataPath: String = ""
}
