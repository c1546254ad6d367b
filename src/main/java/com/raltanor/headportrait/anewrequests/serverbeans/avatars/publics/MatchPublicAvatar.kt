/*
 * Holds a share id, a phone string, and icon and data paths.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics

class MatchPublicAvatar{
    var shareId = 0
    var phone = ""
    var iconPath = ""
    var avatarDataPath = ""
}
