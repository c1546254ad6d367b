/*
 * Groups DressingResource items under one name, gender, category id and age range, and items
 * starts empty.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings

import java.util.ArrayList

class DressingResourceResponse {

    var name: String = ""
    var gender: Int = 0
    var categoryId: Int = 0
    var ageRange: Int = 0
    var items: ArrayList<DressingResource> = ArrayList()
}
