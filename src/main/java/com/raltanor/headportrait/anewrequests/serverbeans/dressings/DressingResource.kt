/*
 * Describes one dressing item and turns it into a MaterialBean looked up by its code.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.dressings

import com.raltanor.datas.entities.MaterialBean
import com.raltanor.headportrait.newdressinglikebbmoji.LocalDressingUtil

class DressingResource {

    var code = ""
    var iconPath = ""
    var filePath = ""
    var leftAligned = false


    var gender = 0
    var age = 0
    var resourceTypeId = 0

    /**
     * Builds the bean from code plus the caller's type id through LocalDressingUtil.
     */
    fun toMaterialBean(resourceTypeId: String?): MaterialBean {
        return LocalDressingUtil.getMaterialBean(code, resourceTypeId)
    }

}
