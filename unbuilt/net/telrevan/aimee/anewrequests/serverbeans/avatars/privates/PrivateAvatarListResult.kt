/*
 * Extends SSBaseBeans with a response list of PrivateAvatar entries that starts empty rather than
 * null.
 */
package net.telrevan.aimee.anewrequests.serverbeans.avatars.privates

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class PrivateAvatarListResult : SSBaseBeans() {
    var response: ArrayList<PrivateAvatar> = arrayListOf()     // list of avatars
}
