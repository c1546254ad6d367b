package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMFavorateCartoon

/**
 * The reads and writes of its table, as FavorateCartoonModelImpl does them.
 */
interface FavorateCartoonModel {
    fun deleteByResourceCode(resourceCode: String, type: Int): Boolean
    fun getFavorates(type: Int): List<DMFavorateCartoon>
    fun addFavorate(favorate: DMFavorateCartoon, type: Int): Boolean
    fun addFavorates(favorates: List<DMFavorateCartoon>, type: Int): Boolean
    fun exists(resourceCode: String, type: Int): Boolean
    fun deleteAll(type: Int): Boolean
}
