package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMPayedEmoticon

/**
 * The reads and writes of its table, as PayedEmoticonModelImpl does them.
 */
interface PayedEmoticonModel {
    fun queryByType(type: Int): List<DMPayedEmoticon>
    fun insert3(dmEmoticon: DMPayedEmoticon): Boolean
    fun insertAll(dmEmoticons: List<DMPayedEmoticon>): Boolean
    fun hasResourceCode(resourceCode: String): Boolean
    fun deleteById(id: Int): Boolean
}