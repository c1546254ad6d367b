/*
 * Extends SSBaseBeans with a response list of MatchPublicAvatar entries that is typed as a
 * read-only List and starts empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.publics

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class MatchPublicAvatarResult : SSBaseBeans() {
    var response: List<MatchPublicAvatar> = arrayListOf()     // list of avatars
}
