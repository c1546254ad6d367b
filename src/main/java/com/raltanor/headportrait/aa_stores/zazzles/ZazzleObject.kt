/*
 * Holds either a render bean or a picture path, set only by the matching constructor, while the
 * other stays null.
 */
package com.raltanor.headportrait.aa_stores.zazzles

import com.raltanor.renderutils.SSRenderBean

class ZazzleObject {

    var renderBean: SSRenderBean? = null
        private set
    var picPath: String? = null
        private set

    constructor(renderBean: SSRenderBean) {
        this.renderBean = renderBean
    }

    constructor(picPath: String) {
        this.picPath = picPath
    }
}
