package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.entity.DMRecentEmoticon

/**
 * The reads and writes of its table, as RecentEmoticonModelImpl does them.
 */
interface RecentEmoticonModel {
    fun queryAll(): List<DMRecentEmoticon>
    fun insert(recentEmoticon: DMRecentEmoticon): Boolean
    fun deleteByResourceCode(resourceCode: String): Boolean
}
