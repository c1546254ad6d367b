/*
 * Server reply carrying the list of hair colours, empty by default.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class HairColorResult: SSBaseBeans() {
    var response: ArrayList<HairColor> = ArrayList()
}
