/*
 * Stores and loads DMHomeCG entries in one table: toContentValues turns an entity into column
 * values for insertAll, and cursorToEntity builds an entity from the current cursor row for
 * queryAll. Each public method fetches the database from the shared dbHelper at the time of the
 * call and catches its own exceptions. Failure is reported as a false result or a shorter list
 * rather than thrown to the caller. Boolean flags go in as integers and come back as "greater than
 * zero", so the write and read paths must keep the same column names and encodings.
 */
package com.raltanor.headportrait.aadbs.models

import android.content.ContentValues
import android.database.Cursor

import com.raltanor.headportrait.aadbs.DBHelper
import com.raltanor.headportrait.aadbs.SQL
import com.raltanor.headportrait.aadbs.entity.DMHomeCG
import com.raltanor.headportrait.crash.CrashApplicationLike

/**
 * Keeps no rows in memory; every call goes to the database, so each result reflects the table as
 * it is at the time of that call.
 */
class HomeCGModelImpl : HomeCGModel {

	/**
	 * Obtained once, when the model is constructed, from DBHelper.getOrCreateInstance with the
	 * context from CrashApplicationLike. readableDatabase or writableDatabase is then taken from
	 * it inside each method rather than kept in a field.
	 */
	private var dbHelper = DBHelper.getOrCreateInstance(CrashApplicationLike.getContext())
	private val tableName = SQL.HOME_CG.tableName
	/**
	 * These column names serve as ContentValues keys when writing and as getColumnIndex arguments
	 * when reading, so a name changed in SQL.HOME_CG changes both paths together.
	 */
	private val columns = SQL.HOME_CG.DB1

	/**
	 * Builds the values for one insert. The entity's id is not put, so the row key comes from the
	 * database, and insertAll copies the returned row id back into the entity.
	 */
	private fun toContentValues(cg: DMHomeCG): ContentValues {
		val values = ContentValues()
		values.put(columns.templateID, cg.templateID)
		values.put(columns.templateType, cg.templateType)
		values.put(columns.thumbpath, cg.thumbpath)
		values.put(columns.path, cg.path)
		values.put(columns.thumbpathMale, cg.thumbpathMale)
		values.put(columns.templateStatus, cg.templateStatus)
		// The two flags are stored as 1 or 0. cursorToEntity reads them back with getInt > 0, so
		// true becomes 1 and then true again. Any positive stored value, such as 2, also reads as
		// true.
		values.put(columns.isHaveFont, if (cg.isHaveFont) 1 else 0)
		values.put(columns.isItemOn, if (cg.isItemOn) 1 else 0)
		// bottomShow and templateStatus are put as they are and read back with getInt, so they
		// must fit an Int to round-trip unchanged.
		values.put(columns.bottomShow, cg.bottomShow)
		values.put(columns.description, cg.description)
		values.put(columns.isLock, cg.isLock)
		values.put(columns.statusIcon, cg.statusIcon)
		values.put(columns.statusText, cg.statusText)
		values.put(columns.statusTextColor, cg.statusTextColor)
		return values
	}

	// Each column is read by matching the wanted type against the supported cursor getters;
	// an unsupported type or a null value throws.
	@Throws(Exception::class)
	private fun cursorToEntity(cursor: Cursor): DMHomeCG {
		// Fields are filled one at a time in a fixed order. The first column that throws stops the
		// method, and the partly filled entity is dropped along with the exception, which queryAll
		// then catches.
		val cg = DMHomeCG()
		// The when subject is Int::class.javaObjectType, the boxed Integer class. It does not
		// equal the primitive Int::class.java, so the Int::class.javaObjectType branch is taken
		// and the key is read with getInt. This column is looked up by the literal name "id", not
		// through columns, so the table must have a column with exactly that name.
		val _id: Any? = when (Int::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex("id"))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex("id"))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex("id"))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex("id"))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex("id"))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex("id"))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex("id"))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex("id"))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex("id"))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex("id"))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex("id")) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex("id")) > 0
			}
			else -> {
				null
			}

		}
		if (_id == null) {
			throw Exception("not support class T")
		} else {
			// The cast to Int holds because the branch taken above returned the Int from getInt.
			cg.id = _id as Int
		}
		// Same dispatch as for the id: the boxed Integer subject selects getInt on the templateID
		// column.
		val _templateID: Any? = when (Int::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.templateID))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.templateID))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.templateID))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.templateID))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.templateID))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.templateID))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.templateID))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.templateID))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateID))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateID))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateID)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateID)) > 0
			}
			else -> {
				null
			}

		}
		if (_templateID == null) {
			throw Exception("not support class T")
		} else {
			cg.templateID = _templateID as Int
		}
		// With String::class.java as the subject, the very first branch matches, so getString is
		// used. A SQL NULL in this column comes back as null and ends in the exception below, so
		// every stored row needs a non-null templateType to load.
		val _templateType: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.templateType))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.templateType))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.templateType))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.templateType))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.templateType))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.templateType))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.templateType))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.templateType))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateType))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateType))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateType)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateType)) > 0
			}
			else -> {
				null
			}

		}
		if (_templateType == null) {
			throw Exception("not support class T")
		} else {
			cg.templateType = _templateType as String
		}
		// Text column read through getString like templateType; a NULL thumbpath makes the whole
		// row fail to load.
		val _thumbpath: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.thumbpath))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.thumbpath))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.thumbpath))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.thumbpath))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.thumbpath))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.thumbpath))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.thumbpath))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.thumbpath))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpath))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpath))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpath)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpath)) > 0
			}
			else -> {
				null
			}

		}
		if (_thumbpath == null) {
			throw Exception("not support class T")
		} else {
			cg.thumbpath = _thumbpath as String
		}
		// path follows the same getString route and the same non-null rule as thumbpath.
		val _path: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.path))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.path))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.path))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.path))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.path))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.path))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.path))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.path))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.path))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.path))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.path)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.path)) > 0
			}
			else -> {
				null
			}

		}
		if (_path == null) {
			throw Exception("not support class T")
		} else {
			cg.path = _path as String
		}
		// thumbpathMale is also required: a row whose value is NULL throws here, and under
		// queryAll that row and any rows after it are lost.
		val _thumbpathMale: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.thumbpathMale))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpathMale))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpathMale)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.thumbpathMale)) > 0
			}
			else -> {
				null
			}

		}
		if (_thumbpathMale == null) {
			throw Exception("not support class T")
		} else {
			cg.thumbpathMale = _thumbpathMale as String
		}
		// templateStatus is read like templateID, through the boxed Integer branch and getInt.
		val _templateStatus: Any? = when (Int::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.templateStatus))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.templateStatus))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.templateStatus))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.templateStatus))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.templateStatus))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.templateStatus))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.templateStatus))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.templateStatus))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateStatus))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateStatus))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateStatus)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.templateStatus)) > 0
			}
			else -> {
				null
			}

		}
		if (_templateStatus == null) {
			throw Exception("not support class T")
		} else {
			cg.templateStatus = _templateStatus as Int
		}
		// Boolean::class.javaObjectType does not equal the primitive Boolean::class.java, so the
		// boxed branch matches and the flag becomes getInt(...) > 0. A stored 1 gives true, 0
		// gives false, and a negative value also gives false.
		val _is_item_on: Any? = when (Boolean::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.isItemOn))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.isItemOn))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.isItemOn))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.isItemOn))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.isItemOn))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.isItemOn))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.isItemOn))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.isItemOn))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.isItemOn))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.isItemOn))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.isItemOn)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.isItemOn)) > 0
			}
			else -> {
				null
			}

		}
		if (_is_item_on == null) {
			throw Exception("not support class T")
		} else {
			cg.isItemOn = _is_item_on as Boolean
		}
		// isHaveFont is decoded the same way as isItemOn; toContentValues writes it as 1 or 0,
		// which reads back unchanged.
		val _is_have_font: Any? = when (Boolean::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.isHaveFont))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.isHaveFont))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.isHaveFont))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.isHaveFont))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.isHaveFont))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.isHaveFont))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.isHaveFont))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.isHaveFont))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.isHaveFont))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.isHaveFont))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.isHaveFont)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.isHaveFont)) > 0
			}
			else -> {
				null
			}

		}
		if (_is_have_font == null) {
			throw Exception("not support class T")
		} else {
			cg.isHaveFont = _is_have_font as Boolean
		}
		// bottomShow is read with getInt through the boxed Integer branch, matching the plain put
		// in toContentValues.
		val _bottomshow: Any? = when (Int::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.bottomShow))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.bottomShow))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.bottomShow))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.bottomShow))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.bottomShow))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.bottomShow))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.bottomShow))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.bottomShow))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.bottomShow))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.bottomShow))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.bottomShow)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.bottomShow)) > 0
			}
			else -> {
				null
			}

		}
		if (_bottomshow == null) {
			throw Exception("not support class T")
		} else {
			cg.bottomShow = _bottomshow as Int
		}
		// description is text read with getString and must be non-null for the row to load.
		val _description: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.description))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.description))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.description))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.description))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.description))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.description))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.description))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.description))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.description))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.description))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.description)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.description)) > 0
			}
			else -> {
				null
			}

		}
		if (_description == null) {
			throw Exception("not support class T")
		} else {
			cg.description = _description as String
		}
		// isLock takes the flag route as well: getInt(...) > 0 selects true for any positive
		// stored number.
		val _is_lock: Any? = when (Boolean::class.javaObjectType) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.isLock))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.isLock))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.isLock))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.isLock))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.isLock))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.isLock))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.isLock))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.isLock))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.isLock))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.isLock))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.isLock)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.isLock)) > 0
			}
			else -> {
				null
			}

		}
		if (_is_lock == null) {
			throw Exception("not support class T")
		} else {
			cg.isLock = _is_lock as Boolean
		}
		// statusIcon, statusText and statusTextColor below are all read as text with getString,
		// and each must be non-null.
		val _statusIcon: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.statusIcon))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.statusIcon))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.statusIcon))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.statusIcon))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.statusIcon))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.statusIcon))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.statusIcon))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.statusIcon))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusIcon))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusIcon))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusIcon)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusIcon)) > 0
			}
			else -> {
				null
			}

		}
		if (_statusIcon == null) {
			throw Exception("not support class T")
		} else {
			cg.statusIcon = _statusIcon as String
		}
		val _statusText: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.statusText))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.statusText))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.statusText))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.statusText))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.statusText))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.statusText))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.statusText))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.statusText))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusText))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusText))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusText)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusText)) > 0
			}
			else -> {
				null
			}

		}
		if (_statusText == null) {
			throw Exception("not support class T")
		} else {
			cg.statusText = _statusText as String
		}
		// The color is kept as the stored text; nothing here parses or checks its format.
		val _statustextColor: Any? = when (String::class.java) {
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.statusTextColor))
			}
			String::class.java -> {
				cursor.getString(cursor.getColumnIndex(columns.statusTextColor))
			}
			Long::class.java -> {
				cursor.getLong(cursor.getColumnIndex(columns.statusTextColor))
			}
			Long::class.javaObjectType -> {
				cursor.getLong(cursor.getColumnIndex(columns.statusTextColor))
			}
			Double::class.java -> {
				cursor.getDouble(cursor.getColumnIndex(columns.statusTextColor))
			}
			Double::class.javaObjectType -> {
				cursor.getDouble(cursor.getColumnIndex(columns.statusTextColor))
			}
			Float::class.java -> {
				cursor.getFloat(cursor.getColumnIndex(columns.statusTextColor))
			}
			Float::class.javaObjectType -> {
				cursor.getFloat(cursor.getColumnIndex(columns.statusTextColor))
			}
			Int::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusTextColor))
			}
			Int::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusTextColor))
			}
			Boolean::class.java -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusTextColor)) > 0
			}
			Boolean::class.javaObjectType -> {
				cursor.getInt(cursor.getColumnIndex(columns.statusTextColor)) > 0
			}
			else -> {
				null
			}

		}
		if (_statustextColor == null) {
			throw Exception("not support class T")
		} else {
			cg.statusTextColor = _statustextColor as String
		}
		// At this point every column written by toContentValues has been read back, plus the id
		// that only the database assigns.
		return cg
	}

	/**
	 * Returns every row of the table in the order the query yields them, since no ordering is
	 * passed. An empty table gives an empty list. On an exception the rows read before it stay in
	 * the list and the rest are skipped, so a caller gets a shorter list rather than an error.
	 */
	override fun queryAll(): MutableList<DMHomeCG> {
		val list = mutableListOf<DMHomeCG>()
		var cursor: Cursor? = null
		try {
			// The all-null arguments mean all columns, no selection, and no grouping, having or
			// ordering.
			cursor = dbHelper.readableDatabase.query(tableName, null, null, null, null, null, null)
			if (cursor != null) {
				// A new cursor starts before the first row, so the first moveToNext lands on row
				// one. The loop ends when moveToNext returns false.
				while (cursor.moveToNext()) {
					list.add(cursorToEntity(cursor))
				}
			}
		} catch (e: Exception) {
			e.printStackTrace()
		} finally {
			// Runs on both the normal and the exception path; the safe call covers a query that
			// threw before the cursor was assigned.
			cursor?.close()
		}
		return list
	}

	/**
	 * Inserts each entity as its own row with no surrounding transaction, so one failure neither
	 * stops nor undoes the others. For example, three entities where the second is rejected leave
	 * rows for the first and third and return false. An empty list writes nothing and returns
	 * true.
	 */
	override fun insertAll(dmHomeCGs: List<DMHomeCG>): Boolean {
		var isSuccess = true
		dmHomeCGs.forEach {
			try {
				// writableDatabase is taken anew for each entity, and the values come from
				// toContentValues, which leaves out the id.
				val id = dbHelper.writableDatabase.insert(tableName, null, toContentValues(it))
				// insert returns -1 when the row could not be written, and that clears the result.
				// An exception caught below clears it as well.
				if(id < 0){
					isSuccess = false
				}
				// The returned row id is copied into the entity even when the insert failed, so a
				// rejected entity ends up with id -1.
				it.id = id.toInt()
			} catch (e: Exception) {
				// An exception skips the id assignment above, so that entity keeps whatever id it
				// had before the call.
				e.printStackTrace()
				isSuccess = false
			}
		}
		return isSuccess
	}

	/**
	 * A null where clause removes every row of the table. The count of deleted rows is ignored, so
	 * an already empty table also returns true; only an exception gives false.
	 */
	override fun deleteAll(): Boolean {
		try {
			dbHelper.writableDatabase.delete(tableName,null,null)
		} catch (e: Exception) {
			e.printStackTrace()
			return false
		}
		return true
	}

}
