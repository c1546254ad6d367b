/*
 * Holds the DBHelper instance, table name and column set for the recent cartoon table, but defines
 * no methods that use them.
 */
package com.raltanor.headportrait.aadbs.models

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.crash.CrashApplicationLike

class RecentCartoonModelImpl : RecentCartoonModel {
    private var dbHelper: DBHelper = DBHelper.getInstance(CrashApplicationLike.getContext())
    private val tableName = SQL.RECENT_CARTOON.tableName
    private val columns = SQL.RECENT_CARTOON.DB1
}
