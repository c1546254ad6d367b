/*
 * Keeps a table of contact ids in the shared app database. saveContact writes a row holding only
 * the contact's id, and deleteContact removes the row with that id. Both print database errors
 * instead of throwing, so callers get no signal of failure.
 */
package com.raltanor.headportrait.aadbs.models.contacts

import android.content.ContentValues
import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.contactshead.DMContacts
import com.raltanor.headportrait.crash.CrashApplicationLike

class ContactsModelImpl : ContactsModel {


    private var dbHelper: DBHelper

    private val tableName: String
    private val columns: SQL.CONTACKSHEAD.DB1

    init {
        dbHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getAppContext())
        tableName = SQL.CONTACKSHEAD.getTableName()
        this.columns = SQL.CONTACKSHEAD.DB1
    }

    fun saveContact(dmContacts: DMContacts) {
        try {
            // The row is keyed by contactId, as deleteContact looks it up; saving it again
            // replaces it. Errors are only printed.
            val values = ContentValues()
            values.put("id", dmContacts.contactId)
            dbHelper.writableDatabase.replace(tableName, null, values)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun deleteContact(dmContacts: DMContacts) {
        try {
            // Matches the same id column saveContact fills, binding contactId as a string; an id
            // with no row deletes nothing.
            dbHelper.writableDatabase.delete(tableName, "id=?", arrayOf(dmContacts.contactId.toString()))
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

}
