/*
 * Describes one dressing resource and turns it into a MaterialBean by its code.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dressings

import com.raltanor.datas.entities.MaterialBean

import net.telrevan.aimee.newdressinglikebbmoji.LocalDressingUtil

class DressingResource {

    var age: Int = 0
    var code: String = ""
    var filePath: String = ""
    var gender: Int = 0
    var iconPath: String = ""
    var leftAligned: Boolean = false
    var resourceTypeId: Int = 0

    /**
     * Delegates to LocalDressingUtil.a with code and the given body group, which may be null, and
     * no other field is used.
     */
    fun toMaterialBean(mBodyGroup: String?): MaterialBean {
        return LocalDressingUtil.a(code, mBodyGroup)
    }


}
