package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMEmoticonPackage

/**
 * The reads and writes of its table, as EmoticonPackageModelImpl does them.
 */
interface EmoticonPackageModel{
    fun queryByType(type: Int): List<DMEmoticonPackage>
    fun insertAll(packages: List<DMEmoticonPackage>): Boolean
    fun deleteByType(type: Int): Boolean
}
