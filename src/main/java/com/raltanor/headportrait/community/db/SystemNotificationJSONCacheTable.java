/*
 * Caches notification JSON in a SQLite table, one row per row_id, tagged with the owning UID, a
 * server timestamp and an unread count. Every method first takes operateLOCK, which is inherited
 * from AbstractDatabaseTable, so reads and writes from different threads never interleave.
 * create() must run before the other calls because they assume the table exists. query() turns a
 * CommunityNotificationQueryParamBean into a UID filter, an optional read-state filter and an
 * optional page of ten, always newest ServerTime first. insert, update and updateTable each take a
 * CommunityNotificationJSONCacheBean.
 */
package com.raltanor.headportrait.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SystemNotificationJSONCacheTable extends AbstractDatabaseTable {
	public static final String TABLE_NAME = "community_system_json_table";

	/**
	 * Column names; row_id is the TEXT primary key, so one row_id can occupy only one row.
	 */
	private static final String row_id = "row_id";
	private static final String json_value = "json_value";
	private static final String ServerTime = "ServerTime";
	private static final String UID = "UID";
	private static final String unReadCount = "un_read_count";

	public SystemNotificationJSONCacheTable(SQLiteDatabase mDb) {
		super(mDb);
	}

	@Override
	public void create() {
		synchronized (operateLOCK) {
			StringBuffer sb = new StringBuffer();
			sb.append("CREATE TABLE IF NOT EXISTS ");
			sb.append(TABLE_NAME);
			sb.append("(");
			sb.append(row_id + " TEXT PRIMARY KEY,");
			sb.append(json_value + " TEXT,");
			sb.append(ServerTime + " INTEGER,");
			sb.append(UID + " TEXT,");
			sb.append(unReadCount + " INTEGER");
			sb.append(")");
			createTable(sb.toString());
		}
	}

	/**
	 * Removes only the rows owned by the given uid; other users' cached notifications stay.
	 */
	public void deleteAll(String uid) {
		synchronized (operateLOCK) {
			deleteTable(TABLE_NAME, UID + "=?", new String[] { uid });
		}
	}

	/**
	 * Null where-clause and args, so every row of every user is deleted.
	 */
	public void deleteAll() {
		synchronized (operateLOCK) {
			deleteTable(TABLE_NAME, null, null);
		}
	}

	@Override
	public void delete(Object o) {
		synchronized (operateLOCK) {
			// The argument must be a Long or the cast throws; its decimal text is matched against
			// the TEXT row_id column.
			String deleteid = "" + ((Long) o).longValue();
			deleteTable(TABLE_NAME, row_id + "=?", new String[] { deleteid });
		}
	}

	@Override
	public String getTableName() {
		synchronized (operateLOCK) {
			return TABLE_NAME;
		}
	}

	@Override
	public long insert(Object... objects) {
		synchronized (operateLOCK) {
			// Only objects[0] is read and it must be the bean type; ServerTime must be non-null
			// because longValue() is called on it.
			CommunityNotificationJSONCacheBean communityNotificationJSONCacheBean = (CommunityNotificationJSONCacheBean) objects[0];
			ContentValues contentValues = new ContentValues();
			contentValues.put(json_value,
					communityNotificationJSONCacheBean.json_value);
			contentValues.put(ServerTime,
					communityNotificationJSONCacheBean.ServerTime.longValue());
			contentValues.put(UID,
					communityNotificationJSONCacheBean.UID);
			contentValues.put(row_id,
					communityNotificationJSONCacheBean.row_id);
			contentValues.put(unReadCount,
					communityNotificationJSONCacheBean.unReadCount);
			return insertTable(TABLE_NAME, null, contentValues);
		}
	}

	/**
	 * Sets every non-zero unread count to zero across all users, since the where-clause has no UID
	 * term.
	 */
	public void markReadedAll(){
		synchronized (operateLOCK) {
			ContentValues contentValues = new ContentValues();
			contentValues.put(unReadCount,0);
			updateTable(TABLE_NAME,contentValues,unReadCount + "!=?",new String[]{"0"});
		}
	}

	@Override
	public ArrayList<CommunityNotificationJSONCacheBean> query(Object queryParams) {
		synchronized (operateLOCK) {
			ArrayList<CommunityNotificationJSONCacheBean> arrayList = new ArrayList<CommunityNotificationJSONCacheBean>();
			try {
				String selection = null;
				String selectionArgs[] = null;
				String limit = null;
				CommunityNotificationQueryParamBean d = (CommunityNotificationQueryParamBean) queryParams;
				// Unread means un_read_count > 0 and read means it equals 0; all variants restrict
				// to d.UID. A type matching no case leaves selection null, so every row is
				// returned.
				switch (d.type) {
					case TAG_READ_NOT:
						selection = unReadCount+">?" + " and " + UID + "=?";
						selectionArgs = new String[]{"0",d.UID};
						break;
					case TAG_READ_YES:
						selection = unReadCount+"=? "+" and " + UID + "=?";
						selectionArgs = new String[]{"0",d.UID};
						break;
					case TAG_READ_ALL:
						selection = UID + "=?";
						selectionArgs = new String[]{d.UID};
						break;
					case TAG_READ_NOT_PAGED:
						selection = unReadCount+">?" + " and " + UID + "=?";
						selectionArgs = new String[]{"0",d.UID};

						// SQLite reads "a,10" as skip a and take 10. Negative offset gives the
						// first page. A refresh steps back one page: offset 25 gives "15,10",
						// offset 5 gives "10". A load-more continues: offset 25 gives "25,10".
						if (d.offset<0)
							limit = 10+"";
						else{
							if (!d.isLoadMore) {
								long offsetValue = d.offset - 10;
								limit = offsetValue<=0?10+"":offsetValue+",10";
							}else
								limit = d.offset+",10";
						}
						break;
					case TAG_READ_YES_PAGED:
						selection = unReadCount+"=?"+" and " + UID + "=?";
						selectionArgs = new String[]{"0",d.UID};

						if (d.offset<0)
							limit = 10+"";
						else{
							if (!d.isLoadMore) {
								long offsetValue = d.offset - 10;
								limit = offsetValue<=0?10+"":offsetValue+",10";
							}else{
								limit = d.offset+",10";
							}
						}
						break;
					case TAG_READ_ALL_PAGED:
						selection = UID + "=?";
						selectionArgs = new String[]{d.UID};

						// Unlike the two paged cases above, offset 0 takes this branch, but both
						// paths end on the first ten rows.
						if (d.offset<=0)
							limit = 10+"";
						else{
							if (!d.isLoadMore) {
								long offsetValue = d.offset - 10;
								limit = offsetValue<=0?10+"":offsetValue+",10";
							}else{
								limit = d.offset+",10";
							}
						}
						break;
				}
				// limit stays null for the three unpaged types, so they return every matching row.
				Cursor cursor = null;
				if (limit!=null)
					cursor = queryTableWithLimit(TABLE_NAME, null, selection, selectionArgs, null, null, ServerTime+" DESC", limit);
				else
					cursor = queryTable(TABLE_NAME, null, selection, selectionArgs, null, null, ServerTime+" DESC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						CommunityNotificationJSONCacheBean communityNotificationJSONCacheBean = new CommunityNotificationJSONCacheBean();
						communityNotificationJSONCacheBean.row_id = cursor
								.getString(cursor
										.getColumnIndex(row_id));
						communityNotificationJSONCacheBean.json_value = cursor
								.getString(cursor
										.getColumnIndex(json_value));
						// ServerTime is stored as an INTEGER and rewrapped as a BigDecimal to
						// match the bean field.
						communityNotificationJSONCacheBean.ServerTime = BigDecimal
								.valueOf(cursor.getLong(cursor.getColumnIndex(ServerTime)));
						communityNotificationJSONCacheBean.UID = cursor.getString(cursor.getColumnIndex(UID));
						communityNotificationJSONCacheBean.unReadCount = cursor.getInt(cursor.getColumnIndex(unReadCount));
						arrayList.add(communityNotificationJSONCacheBean);
					}
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return arrayList;
		}
	}

	@Override
	public void update(Object o) {
		synchronized (operateLOCK) {
			CommunityNotificationJSONCacheBean communityNotificationJSONCacheBean = (CommunityNotificationJSONCacheBean) o;
			ContentValues contentValues = new ContentValues();
			contentValues.put(unReadCount,communityNotificationJSONCacheBean.unReadCount);
			updateTable(TABLE_NAME, contentValues, row_id + "=?", new String[] { "" + communityNotificationJSONCacheBean.row_id });
		}
	}

	/**
	 * Partial update: null bean fields are left as they are in the row. unReadCount is always
	 * written. The row is found by the bean's row_id, so a null bean is ignored.
	 */
	public void updateTable(Object o) {
		synchronized (operateLOCK) {
			CommunityNotificationJSONCacheBean communityNotificationJSONCacheBean = (CommunityNotificationJSONCacheBean) o;
			if (communityNotificationJSONCacheBean == null) {
				return;
			}
			ContentValues contentValues = new ContentValues();
			if (communityNotificationJSONCacheBean.json_value!=null) {
				contentValues.put(json_value,communityNotificationJSONCacheBean.json_value);
			}
			if (communityNotificationJSONCacheBean.ServerTime!=null) {
				contentValues.put(ServerTime,communityNotificationJSONCacheBean.ServerTime.longValue());
			}
			if (communityNotificationJSONCacheBean.UID!=null) {
				contentValues.put(UID,communityNotificationJSONCacheBean.UID);
			}
			if (communityNotificationJSONCacheBean.row_id!=null) {
				contentValues.put(row_id,communityNotificationJSONCacheBean.row_id);
			}
			contentValues.put(unReadCount,communityNotificationJSONCacheBean.unReadCount);
			updateTable(TABLE_NAME, contentValues, row_id + "=?", new String[] { "" + communityNotificationJSONCacheBean.row_id });
		}
	}
}
