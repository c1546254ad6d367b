/*
 * Extends SSBaseBeans with a read-only List of MatchPublicAvatar entries, empty until the list is
 * replaced.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.avatars.publics

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class MatchPublicAvatarResult : SSBaseBeans(){
    var response :List<MatchPublicAvatar> = ArrayList<MatchPublicAvatar>()
}
