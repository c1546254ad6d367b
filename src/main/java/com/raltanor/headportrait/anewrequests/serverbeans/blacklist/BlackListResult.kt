/*
 * Server reply bean extending SSBaseBeans; its response holds a BlackListResponse, which stays
 * null until it is assigned.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.blacklist

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class BlackListResult : SSBaseBeans() {
    var response: BlackListResponse? = null
}
