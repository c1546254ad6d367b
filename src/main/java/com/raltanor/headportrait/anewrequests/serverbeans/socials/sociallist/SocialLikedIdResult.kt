package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SocialLikedIdResult : SSBaseBeans() {

    /**
     * The liked ids among those asked for; the array may be null.
     */
    var response: Array<Int>? = null

}
