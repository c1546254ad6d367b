/*
 * Server reply carrying a list of dressing categories, empty by default.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans

class DressingCateResult : SSBaseBeans() {
    var response: ArrayList<DressingCate> = ArrayList()
}
