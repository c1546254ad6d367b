package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticonPackage

/**
 * The reads and writes of its table, as PayedEmoticonPackageModelImpl does them.
 */
interface PayedEmoticonPackageModel {
    fun queryByType(type: Int): List<DMPayedEmoticonPackage>
    fun savePackage(packageModel: DMPayedEmoticonPackage): Boolean
    fun deletePackage(type: Int): Boolean
}