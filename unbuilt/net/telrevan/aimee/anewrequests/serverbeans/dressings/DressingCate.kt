/*
 * Holds one dressing category, and the nested childCategory entries make the category list a tree.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings

import java.util.ArrayList

class DressingCate {
    var id: Int = 0

    var activeIconPath: String = ""

    var iconPath: String = ""

    var isUpdate: Int = 0

    /**
     * This is the only nullable field, so readers must null-check name.
     */
    var name: String? = ""

    var parentId: Int = 0

    var timestamp: Long = 0

    var childCategory: ArrayList<DressingCate> = ArrayList()

    var gender: Int = 0
}
