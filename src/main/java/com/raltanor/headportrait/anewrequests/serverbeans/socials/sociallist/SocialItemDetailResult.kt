/*
 * Result bean extending SSBaseBeans whose response holds one SocialItemDetail, and stays null
 * until it is assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SocialItemDetailResult: SSBaseBeans() {
    var response: SocialItemDetail? = null
}
