package com.raltanor.headportrait.aadbs.entity.cateversion

/**
 * Plain holder. isNeedUpdate is not worked out from oldVersion and newVersion here, so whoever
 * fills this object sets all three. VersionModelImpl keys the row by newVersion, the category id.
 */
class DMVersionResult {
    /**
     * 是否需要更新
     */
    var isNeedUpdate: Boolean = false
    var oldVersion: Int = 0
    var newVersion: Int = 0

    var cateId by this::newVersion
    var version by this::oldVersion
}
