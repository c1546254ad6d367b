/*
 * Extends SSBaseBeans with a nullable String response that stays null until it is assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.user

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class SaveUserResult :SSBaseBeans() {

    var response:String? = null
}
