package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SocialLikedIdResult : SSBaseBeans() {

    /**
     * The array and each entry may be null, so check both.
     */
    var response: Array<Int?>? = null

}
