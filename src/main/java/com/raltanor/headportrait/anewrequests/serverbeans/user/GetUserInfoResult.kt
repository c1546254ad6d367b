/*
 * Extends SSBaseBeans with a nullable UserProfile response that stays null until it is assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.user

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class GetUserInfoResult : SSBaseBeans() {

    var response: UserProfile? = null

}
