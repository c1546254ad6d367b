package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMHomeCG

/**
 * The reads and writes of its table, as HomeCGModelImpl does them.
 */
interface HomeCGModel {
    fun queryAll(): MutableList<DMHomeCG>
    fun insertAll(dmHomeCGs: List<DMHomeCG>): Boolean
    fun deleteAll(): Boolean
}