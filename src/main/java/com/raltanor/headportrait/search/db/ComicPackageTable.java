/*
 * Maps album rows onto comic_package_table through the insert, query, update and delete hooks of
 * AbstractDatabaseTable. The table exists only after create has issued its CREATE TABLE IF NOT
 * EXISTS statement. insert, update and delete each take a ComicPackageBean and key on its id.
 * query rebuilds a list of every album, and that list is a field reused by each call.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * 
 * @DESC 专辑表实现类
 *
 */
public class ComicPackageTable extends AbstractDatabaseTable {
	/**
	 * Shared result of query. It is cleared at the start of each call, so a list returned earlier
	 * is emptied and refilled under whoever still holds it.
	 */
	private ArrayList<ComicPackageBean> packages = new ArrayList<>();
	
	/**
	 * 专辑表 表字段命名类
	 *
	 */
	public class ComicKey{
		/**
		 * row_id is declared INTEGER PRIMARY KEY, which makes it the SQLite rowid alias and the
		 * value that update and delete match on.
		 */
		public final static String ID = "row_id";
		public final static String PACKAGE_NAME = "package_name";
		public final static String DISPLAY_TIME = "display_time";
		public final static String DESCRIPTION = "description";
	}

	@Override
	public void create() {
		StringBuffer sbCreateTable = new StringBuffer();
		sbCreateTable.append("CREATE TABLE IF NOT EXISTS ");
		sbCreateTable.append(getTableName());
		sbCreateTable.append("(");
		sbCreateTable.append(ComicKey.ID);
		sbCreateTable.append(" INTEGER PRIMARY KEY,");
		sbCreateTable.append(ComicKey.PACKAGE_NAME);
		sbCreateTable.append(" TEXT,");
		sbCreateTable.append(ComicKey.DISPLAY_TIME);
		sbCreateTable.append(" INTEGER,");
		sbCreateTable.append(ComicKey.DESCRIPTION);
		sbCreateTable.append(" TEXT");
		sbCreateTable.append(")");

		// Logs the table name and the full statement before running it, e.g.
		// comic_package_table:CREATE TABLE IF NOT EXISTS comic_package_table(row_id INTEGER
		// PRIMARY KEY,...).
		Print.i("AbstractDatabaseTable", "",
				getTableName() + ":" + sbCreateTable.toString());

		createTable(sbCreateTable.toString());
	}


	/**
	 * 插入专辑
	 */
	@Override
	public long insert(Object... params) {
		// Only params[0] is read. An empty array throws ArrayIndexOutOfBoundsException, and a
		// non-bean argument skips the insert and returns -1.
		Object object = params[0];
		long rowId = -1;
		if(object instanceof ComicPackageBean){
			ComicPackageBean tagBean = (ComicPackageBean)object;
			ContentValues values = new ContentValues();
			values.put(ComicKey.ID, tagBean.getId());
			values.put(ComicKey.PACKAGE_NAME, tagBean.getDescription());
			values.put(ComicKey.DISPLAY_TIME, tagBean.getDisplayTime());
			values.put(ComicKey.DESCRIPTION, tagBean.getPackageName());
			
			// The bean's own id is written into the primary key column rather than left for SQLite
			// to assign.
			rowId = insertTable(getTableName(), null, values);
		}
		return rowId;
	}

	/**
	 * 获取所有包
	 * @param o
	 * @return
	 */
	@Override
	public Object query(Object o) {
		packages.clear();

		Cursor cursor = null;
		try {
			// Fetches three columns, newest display time first. The index-based reads below depend
			// on this order: 0 is row_id, 1 is package_name and 2 is display_time.
			cursor = queryTable(getTableName(), new String[]{ComicKey.ID,ComicKey.PACKAGE_NAME, ComicKey.DISPLAY_TIME}, null, null, null, null, ComicKey.DISPLAY_TIME+" DESC");
			// An empty table skips the loop. Any exception is printed, and the list filled so far
			// is still returned.
			if(cursor!=null && cursor.getCount()>0){
				while(cursor.moveToNext()){
					ComicPackageBean bean = new ComicPackageBean();
					bean.setId(cursor.getLong(0));
					bean.setDescription(cursor.getString(1));
					bean.setDisplayTime(cursor.getLong(2));
					packages.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closed in finally so the cursor is released on both the normal and the exception
			// path.
			if (cursor!=null) {
				cursor.close();
			}
		}
		return packages;
	}

	@Override
	public void update(Object object) {
		if(object instanceof ComicPackageBean){
			ComicPackageBean tagBean = (ComicPackageBean)object;
			ContentValues values = new ContentValues();
			values.put(ComicKey.ID, tagBean.getId());
			values.put(ComicKey.PACKAGE_NAME, tagBean.getDescription());
			values.put(ComicKey.DISPLAY_TIME, tagBean.getDisplayTime());
			values.put(ComicKey.DESCRIPTION, tagBean.getPackageName());
			
			// Matches on the bean's id, which is also written back into the values, so the row
			// keeps its key. An id with no row changes zero rows.
			updateTable(getTableName(), values, ComicKey.ID + "=?", new String[]{tagBean.getId()+""});
			
		}
	}

	@Override
	public void delete(Object object) {
		if(object instanceof ComicPackageBean){
			ComicPackageBean tagBean = (ComicPackageBean)object;
			// A null or non-bean argument falls through and deletes nothing.
			deleteTable(getTableName(), ComicKey.ID + "=?", new String[]{tagBean.getId()+""});
		}
	}

	@Override
	public String getTableName() {
		return "comic_package_table";
	}

	/**
	 * Protected, so only this package and subclasses can construct it. The base class receives
	 * null as its database.
	 */
	protected ComicPackageTable() {
		super(null);
	}

}
