/*
 * Mutable holder that adds a nullable FollowResponse, which stays null until assigned, to what
 * SSBaseBeans inherits.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.follow

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class FollowResult : SSBaseBeans() {
    var response: FollowResponse? = null
}
