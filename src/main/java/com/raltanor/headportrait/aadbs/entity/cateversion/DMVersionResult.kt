package com.raltanor.headportrait.aadbs.entity.cateversion

/**
 * Plain holder. needUpdate is not worked out from oldVersion and newVersion here, so whoever fills
 * this object sets all three.
 */
class DMVersionResult {
    /**
     * 是否需要更新
     */
    var needUpdate: Boolean = false
    var oldVersion: Int = 0
    var newVersion: Int = 0
}
