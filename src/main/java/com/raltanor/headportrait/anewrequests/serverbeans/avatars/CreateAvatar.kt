/*
 * Holds an avatar's id and its icon and data paths.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars

 class CreateAvatar{
    var id: Int = 0
    var iconPath: String = ""
    var avatarDataPath: String = ""
}
