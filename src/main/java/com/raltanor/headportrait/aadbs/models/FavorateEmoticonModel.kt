package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMFavorateEmoticon

/**
 * The reads and writes of its table, as FavorateEmoticonModelImpl does them.
 */
interface FavorateEmoticonModel {
    fun queryByType(type: Int): List<DMFavorateEmoticon>
    fun saveEmoticon(favorate: DMFavorateEmoticon, type: Int): Boolean
    fun saveAll(favorates: List<DMFavorateEmoticon>, type: Int): Boolean
    fun deleteByResourceCode(resourceCode: String, type: Int): Boolean
    fun deleteByType(type: Int): Boolean
    fun contains(resourceCode: String, type: Int): Boolean
}
