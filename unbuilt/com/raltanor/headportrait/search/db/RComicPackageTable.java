/*
 * Links albums to animations in r_comic_package_table, one row per pair holding an album id and an
 * animation id. insert, update and delete take an RComicPackageBean and key on its id. query takes
 * a ComicPackageBean and returns that album's animation ids in row id order. The ids go into one
 * list field that every query clears and refills, so a list returned earlier changes under its
 * holder.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * 专辑包和动画关联关系表
 */
public class RComicPackageTable extends AbstractDatabaseTable {
	private ArrayList<Long> comicIds = new ArrayList<>();
	
	/**
	 * 表字段命名类
	 *
	 */
	public class RcomicTagEl{
		public final static String ROW_ID = "row_id";
		public final static String COMIC_PACKAGE_ID = "comic_package_id";
		public final static String COMIC_ID = "comic_id";
	}

	@Override
	public void create() {
		StringBuffer sb = new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ");
		sb.append(getTableName());
		sb.append("(");
		sb.append(RcomicTagEl.ROW_ID);
		// ON CONFLICT REPLACE on the key means inserting a bean whose id already exists replaces
		// that row instead of failing.
		sb.append(" INTEGER PRIMARY KEY ON CONFLICT REPLACE,");
		sb.append(RcomicTagEl.COMIC_PACKAGE_ID);
		sb.append(" INTEGER,");
		sb.append(RcomicTagEl.COMIC_ID);
		sb.append(" INTEGER");
		sb.append(")");

		Print.i("AbstractDatabaseTable", "",
				getTableName() + ":" + sb.toString());

		createTable(sb.toString());
	}

	/**
	 * 插入 专辑包和动画关联关系表
	 */
	@Override
	public long insert(Object... params) {
		Object object = params[0];
		// Starts at 0, so a null or non-bean argument returns 0. Otherwise the result is whatever
		// insertTable reports.
		long rowId = 0;
		if(object != null && object instanceof RComicPackageBean){
			RComicPackageBean bean = (RComicPackageBean) object;
			ContentValues values = new ContentValues();
			values.put(RcomicTagEl.ROW_ID, bean.getId());
			values.put(RcomicTagEl.COMIC_PACKAGE_ID, bean.getComicPackageId());
			values.put(RcomicTagEl.COMIC_ID, bean.getComicId());
			rowId = insertTable(getTableName(), null, values);
		}
		return rowId;
	}

	@Override
	public Object query(Object o) {
		comicIds.clear();

		if (o != null) {
			// A non-null argument must be a ComicPackageBean, or the cast throws
			// ClassCastException. A null skips the query and returns the emptied list.
			ComicPackageBean comicPackageBean = (ComicPackageBean) o;
			Cursor cursor = null;
			try {
				// Filters on the album id and sorts by row_id ascending. For example, rows (5,
				// album 2, comic 40) and (3, album 2, comic 41) give [41, 40].
				cursor = queryTable(getTableName(), null, RcomicTagEl.COMIC_PACKAGE_ID + "=?", new String[]{comicPackageBean.getId() + ""}, null, null, RcomicTagEl.ROW_ID + " asc");
				if (cursor != null) {
					// The index is looked up once before the loop because every row shares it. No
					// count check is needed, since moveToNext returns false on an empty cursor.
					int comicIDColumn = cursor.getColumnIndex(RcomicTagEl.COMIC_ID);

					while (cursor.moveToNext()) {
						long comicId = cursor.getLong(comicIDColumn);

						comicIds.add(comicId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return comicIds;
	}

	@Override
	public void update(Object object) {
		if(object != null && object instanceof RComicPackageBean){
			RComicPackageBean bean = (RComicPackageBean) object;
			ContentValues values = new ContentValues();
			// row_id is left out of the values, so the key never changes, and the row is picked by
			// the bean id.
			values.put(RcomicTagEl.COMIC_PACKAGE_ID, bean.getComicPackageId());
			values.put(RcomicTagEl.COMIC_ID, bean.getComicId());
			
			updateTable(getTableName(), values, RcomicTagEl.ROW_ID + "=?", new String[]{bean.getId()+""});
		}
		
	}

	@Override
	public void delete(Object object) {
		if(object != null && object instanceof RComicPackageBean){
			RComicPackageBean bean = (RComicPackageBean) object;
			// A null or non-bean argument is ignored.
			deleteTable(getTableName(), RcomicTagEl.ROW_ID + "=?", new String[]{bean.getId()+""});
		}
	}

	@Override
	public String getTableName() {
		return "r_comic_package_table";
	}

	/**
	 * Protected, so only this package and subclasses can construct it. The base class receives
	 * null as its database.
	 */
	protected RComicPackageTable() {
		super(null);
	}

}
