/*
 * Server reply carrying a list of dressing item groups, empty until filled.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class DressingResourceResult: SSBaseBeans() {
    var response: ArrayList<DressingResourceResponse> = ArrayList()
}
