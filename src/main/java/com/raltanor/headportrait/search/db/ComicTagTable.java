/*
 * Stores tags in en_comic_tag and finds them by a substring of their name. insert writes a
 * ComicTagBean with SQLite's replace-on-conflict, so a new row displaces any row that shares its
 * id or its unique name. query returns every tag whose name contains the given text. update and
 * delete key on the bean id. Results go into one list field that each query clears and refills.
 * Besides the protected no-argument constructor, a public constructor takes the database
 * connection.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * 标签表实现类
 */
public class ComicTagTable extends AbstractDatabaseTable {

	/**
	 * Shared result of query. It is cleared at each call, so a list returned earlier changes under
	 * its holder.
	 */
	private ArrayList<ComicTagBean> tags = new ArrayList<>();

	/**
	 * 标签表表字段命名类
	 */
	public class TagKey {
		/**
		 * _id is the INTEGER PRIMARY KEY and name is declared UNIQUE. These two keys are what the
		 * replace insert resolves conflicts on.
		 */
		public final static String ID = "_id";
		public final static String NAME = "name";
		public final static String ROOT_TAG_ID = "root_tag_id";
		public final static String TIME = "time";
		public final static String DESCRIPTION = "description";
		public final static String POPULARITY = "popularity";
	}

	@Override
	public void create() {
		StringBuffer sbCreateTable = new StringBuffer();
		sbCreateTable.append("CREATE TABLE IF NOT EXISTS ");
		sbCreateTable.append(getTableName());
		sbCreateTable.append("(");
		sbCreateTable.append(TagKey.ID);
		sbCreateTable.append(" INTEGER PRIMARY KEY,");
		sbCreateTable.append(TagKey.NAME);
		// SQLite rejects a second row with the same name unless the insert resolves the conflict,
		// as insert does with CONFLICT_REPLACE.
		sbCreateTable.append(" VARCHAR UNIQUE,");
		sbCreateTable.append(TagKey.ROOT_TAG_ID);
		sbCreateTable.append(" INTEGER,");
		sbCreateTable.append(TagKey.TIME);
		sbCreateTable.append(" INTEGER,");
		sbCreateTable.append(TagKey.DESCRIPTION);
		sbCreateTable.append(" TEXT,");
		sbCreateTable.append(TagKey.POPULARITY);
		sbCreateTable.append(" INTEGER");
		sbCreateTable.append(")");

		Print.i("AbstractDatabaseTable", "",
				getTableName() + ":" + sbCreateTable.toString());

		createTable(sbCreateTable.toString());
	}

	/**
	 * 插入
	 */
	@Override
	public long insert(Object... params) {
		long rowId = -1;
		// A non-bean argument returns -1 without writing, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		if(params[0] instanceof ComicTagBean){
			ComicTagBean tag = (ComicTagBean) params[0];
			ContentValues values = new ContentValues();
			values.put(TagKey.ID, tag.getId());
			values.put(TagKey.NAME, tag.getName());
			values.put(TagKey.ROOT_TAG_ID, tag.getRootTagId());
			values.put(TagKey.TIME, tag.getTime());
			values.put(TagKey.DESCRIPTION, tag.getDescription());
			values.put(TagKey.POPULARITY, tag.getPopularity());
			
			// REPLACE removes every row clashing on _id or name, then inserts. For example,
			// inserting id 7 named "cat" while id 3 is already "cat" deletes row 3 and keeps id 7.
			rowId = insertTableWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		return rowId;
	}

	/**
	 * 通过传入的String字段与name的模糊查询
	 */
	@Override
	public Object query(Object o) {
		tags.clear();
		// A non-String argument throws ClassCastException here. A null argument returns the
		// emptied list without querying.
		String searchName = (String) o;
		if (searchName == null) {
            return tags;
        }
		String selection = TagKey.NAME + " LIKE ?";
		// Wraps the text in % for a contains match, so "ca" becomes %ca% and matches both cat and
		// scar. The text is bound as an argument, not spliced into SQL, but a % or _ inside it
		// still acts as a wildcard. SQLite LIKE ignores case for ASCII letters.
		String[] selectionArgs = new String[]{"%" + searchName + "%"};

		Cursor cursor = null;
		try {
			cursor=queryTable(getTableName(), null, selection, selectionArgs, null, null, null);
			if(cursor!=null && cursor.getCount()>0){
				while(cursor.moveToNext()){
					ComicTagBean tb = new ComicTagBean();
					// Columns are looked up by name because the query passes a null projection and
					// so returns every column.
					tb.setId(cursor.getLong(cursor.getColumnIndex(TagKey.ID)));
					tb.setName(cursor.getString(cursor.getColumnIndex(TagKey.NAME)));
					tb.setRootTagId(cursor.getLong(cursor.getColumnIndex(TagKey.ROOT_TAG_ID)));
					tb.setTime(cursor.getLong(cursor.getColumnIndex(TagKey.TIME)));
					tb.setDescription(cursor.getString(cursor.getColumnIndex(TagKey.DESCRIPTION)));
					tb.setPopularity(cursor.getInt(cursor.getColumnIndex(TagKey.POPULARITY)));
					tags.add(tb);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor!=null) {
				cursor.close();
			}
		}
		return tags;
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void update(Object o) {
		// A non-bean argument throws ClassCastException. _id is left out of the values, so the key
		// itself never changes, and the row is chosen by the bean id.
		ComicTagBean bean = (ComicTagBean) o;
		ContentValues values = new ContentValues();
		values.put(TagKey.NAME, bean.getName());
		values.put(TagKey.ROOT_TAG_ID, bean.getRootTagId());
		values.put(TagKey.TIME, bean.getTime());
		values.put(TagKey.DESCRIPTION, bean.getDescription());
		values.put(TagKey.POPULARITY, bean.getPopularity());

		updateTable(getTableName(), values, TagKey.ID + "=?",
				new String[] { bean.getId()+"" });
	}

	/**
	 * 删除数据库指定信息
	 */
	@Override
	public void delete(Object o) {
		// A null or non-bean argument is ignored.
		if (o != null&& o instanceof ComicTagBean) {
			ComicTagBean bean = (ComicTagBean) o;

			deleteTable(getTableName(), TagKey.ID + "=?",
					new String[] { bean.getId()+"" });
		}
	}

	@Override
	public String getTableName() {
		return "en_comic_tag";
	}

	/**
	 * Protected, so only this package and subclasses can construct it. The base class receives
	 * null as its database.
	 */
	protected ComicTagTable() {
		super(null);
	}

	/** The tag table of the word database, on its connection. */
	public ComicTagTable(SQLiteDatabase db) {
		super(db);
	}

}
