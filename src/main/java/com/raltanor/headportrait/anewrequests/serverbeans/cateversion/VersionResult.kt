/*
 * Server reply bean extending SSBaseBeans; its response is a nullable ArrayList of VersionItem
 * entries.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.cateversion

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class VersionResult : SSBaseBeans() {
    var response: ArrayList<VersionItem>? = null
}
