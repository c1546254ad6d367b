/*
 * Holds one dressing category, with its subcategories nested in childCategory, so the tree can go
 * to any depth.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

class DressingCate {
    var id = 0
    var name: String? = ""
    var parentId = 0
    var timestamp: Long = 0
    var isUpdate = 0
    var gender = 0
    var iconPath: String = ""
    var activeIconPath: String = ""
    var childCategory: ArrayList<DressingCate> = ArrayList()
}
