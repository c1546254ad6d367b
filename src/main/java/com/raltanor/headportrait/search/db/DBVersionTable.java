/*
 * Stores an integer version in en_db_version. insert appends a row holding the Integer in
 * params[0] and returns 0 whatever the insert did. query returns the version from the first row
 * the scan yields, or 0 when the table is empty. update and delete do nothing, so rows are only
 * ever added.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltanor.cache.AbstractDatabaseTable;

/**
 * 
 * 
 * 表示版本的表
 * 
 * 
 *
 */
public class DBVersionTable extends AbstractDatabaseTable {

	/**
	 * 版本表的字段名
	 *
	 */
	public class VersionEl{
		public final static String ROW_ID = "row_id";
		/**
		 * The column name is spelled verison. Tables already created use this exact spelling, so
		 * renaming the constant would break reads of existing databases.
		 */
		public final static String VERISON = "verison";
	}

	@Override
	public void create() {
		StringBuffer versionCreateTable = new StringBuffer();
		versionCreateTable.append("CREATE TABLE IF NOT EXISTS ");
		versionCreateTable.append(getTableName());
		versionCreateTable.append("(");
		versionCreateTable.append(VersionEl.ROW_ID);
		versionCreateTable.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		versionCreateTable.append(VersionEl.VERISON);
		versionCreateTable.append(" INTEGER");
		versionCreateTable.append(")");
		
		createTable(versionCreateTable.toString());
	}



	@Override
	public void update(Object object) {
		
	}

	@Override
	public void delete(Object object) {
		
	}

	@Override
	public long insert(Object... params) {
		ContentValues values = new ContentValues();
		// params[0] must be an Integer, or the cast throws ClassCastException. A null is stored as
		// NULL.
		values.put(VersionEl.VERISON, (Integer)params[0]);
		insertTable(getTableName(), null, values);
		return 0;
	}

	@Override
	public Object query(Object o) {
		Cursor cursor = queryTable(getTableName(), null, null, null, null, null, null);
		int version = 0;
		// On a fresh cursor, moveToNext lands on the first row. An empty result leaves version at
		// 0.
		if(cursor!=null && cursor.moveToNext()){
			version = cursor.getInt(cursor.getColumnIndex(VersionEl.VERISON));
		}
		if(cursor!=null){
			cursor.close();
		}
		return version;
	}

	@Override
	public String getTableName() {
		return "en_db_version";
	}

	protected DBVersionTable() {
		super(null);
	}

}
