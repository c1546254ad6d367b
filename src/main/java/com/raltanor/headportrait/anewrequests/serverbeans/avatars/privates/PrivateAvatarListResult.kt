/*
 * Extends SSBaseBeans with a mutable list of PrivateAvatar entries, empty at start.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.privates

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class PrivateAvatarListResult : SSBaseBeans(){
    var response = ArrayList<PrivateAvatar>()
}
