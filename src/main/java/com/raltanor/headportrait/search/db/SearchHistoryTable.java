/*
 * Keeps recent search terms in search_history on the connection passed to the constructor. The
 * unique name column means a term already present is not duplicated. query returns at most four
 * entries, newest time first. delete removes one term by name, clearAll empties the table, and
 * update does nothing.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.util.ArrayList;

/**
 * 存储搜索历史的数据库 的实现类
 * 
 * 
 */
public class SearchHistoryTable extends AbstractDatabaseTable {
	

	/**
	 * Shared result of query. It is cleared at each call, so a list returned earlier changes under
	 * its holder.
	 */
	private ArrayList<SearchHistoryBean> histories = new ArrayList<>();
	
	public SearchHistoryTable(SQLiteDatabase database) {
		super(database);
	}

	/* 获取表名
	 * @see com.raltanor.cache.AbstractDatabaseTable#getTableName()
	 */
	@Override
	public String getTableName() {
		return HistoryEls.TABLE_NAME;
	}

	/**
	 * 数据库字段命名类
	 *
	 */
	public class HistoryEls{
		public final static String ID = "_id";
		public final static String NAME = "name";
		public final static String TIME = "time";
		
		public final static String TABLE_NAME = "search_history";
	}
	/*
	 * (non-Javadoc)创建历史数据库的方法实现
	 *
	 * @see com.raltanor.cache.AbstractDatabaseTable#create()
	 */
	@Override
	public void create() {
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(getTableName());
		sb.append("(");
		sb.append(HistoryEls.ID);
		sb.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
		sb.append(HistoryEls.NAME);
		// REPLACE deletes the clashing row and inserts a fresh one, so a repeated term gets a new
		// _id as well as its new time.
		sb.append(" TEXT UNIQUE ON CONFLICT REPLACE,");
		sb.append(HistoryEls.TIME);
		sb.append(" TEXT");
		sb.append(")");

		createTable(sb.toString());
	}

	@Override
	public void update(Object object) {

	}

	/**
	 * 删除一条历史数据
	 *
	 * @param object
	 */
	@Override
	public void delete(Object object) {
		// Matches by the unique name, so at most one row goes. A non-bean argument throws
		// ClassCastException.
		SearchHistoryBean bean = (SearchHistoryBean) object;
		deleteTable(HistoryEls.TABLE_NAME, HistoryEls.NAME + "=?", new String[]{bean.getName()});
	}

	public void clearAll() {
		// A null where clause deletes every row.
		deleteTable(HistoryEls.TABLE_NAME, null, null);
	}

	/* 插入一条历史数据的方法实现
	 * @see com.raltanor.cache.AbstractDatabaseTable#insert(java.lang.Object[])
	 * 由于设数据库语句如果name[name TEXT UNIQUE ON CONFLICT REPLACE]可以设置这个字段在相同的情况下替换
	 * 因此当重复插入后跟新时间而不是插入
	 */
	@Override
	public long insert(Object... params) {
		long rowId = -1;
		if(params[0] instanceof SearchHistoryBean){
			SearchHistoryBean bean = (SearchHistoryBean)params[0];
			ContentValues values = new ContentValues();
			values.put(HistoryEls.NAME, bean.getName());
			values.put(HistoryEls.TIME, bean.getTime());
			// Returns insertTable's result. A non-bean argument returns -1, and an empty array
			// throws ArrayIndexOutOfBoundsException.
			rowId = insertTable(HistoryEls.TABLE_NAME, null, values);
		}
		return rowId;
	}

	/**
	 * 读取数据库的内容
	 * @return 获取到的数据
	 */
	@Override
	public Object query(Object o) {
		Cursor cursor = null;
		histories.clear();

		// Orders by time descending and limits to 4 rows. Time is TEXT, so ordering compares
		// strings: "9:00" counts as later than "10:00". Only a fixed-width time format keeps the
		// order chronological.
		try {
			//读取数据库的值
			cursor = queryTableWithLimit(HistoryEls.TABLE_NAME, null, null, null, null, null, HistoryEls.TIME + " desc", "4");
			
			if(cursor != null && cursor.getCount()>0){
				while(cursor.moveToNext()){
					SearchHistoryBean sbean = new SearchHistoryBean();
				    sbean.setName(cursor.getString(cursor.getColumnIndex(HistoryEls.NAME)));
				    sbean.setTime(cursor.getString(cursor.getColumnIndex(HistoryEls.TIME)));

					histories.add(sbean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		// Returns the shared field, not a copy.
		return histories;
	}
}
