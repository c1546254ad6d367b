/*
 * Groups the dressing items of one category for a gender and age range.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

class DressingResourceResponse {
    var name: String = ""
    var categoryId = 0
    var gender = 0
    var ageRange = 0
    var items: ArrayList<DressingResource> = ArrayList()
}
