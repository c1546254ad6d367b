package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMEmoticon

/**
 * The reads and writes of its table, as EmoticonModelImpl does them.
 */
interface EmoticonModel {
    fun queryEmoticons(emoticonTypeId: Int, emoticonId: Int): MutableList<DMEmoticon>
    fun insert2(dmEmoticon: DMEmoticon): Boolean
    fun insertAll(dmEmoticons: List<DMEmoticon>): Boolean
    fun deleteById(id: Int): Boolean
}