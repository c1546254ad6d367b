/*
 * Resolves the dressing resource table name and its column set and obtains the shared database
 * helper at construction, but defines no operations that use them.
 */
package com.raltanor.headportrait.aadbs.models.dressings

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.crash.CrashApplicationLike

class DMDressingResourceModelImpl : DMDressingResourceModel {

    private var dbHelper: DBHelper

    private val tableName: String
    private val columns: SQL.DRESSING_RESOURCE.DB1

    init {
        dbHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getAppContext())
        tableName = SQL.DRESSING_RESOURCE.getTableName()
        this.columns = SQL.DRESSING_RESOURCE.DB1
    }

}
