/*
 * Stores per-shop notification rows for a user in SQLite through DbTable's helper methods. create
 * defines the schema, insert and update copy an IMNotificationBean's fields into columns, and
 * query returns every row for a UID. The remaining methods zero unread counts or delete rows by
 * row id or by UID. Because shop_id is UNIQUE ON CONFLICT REPLACE, inserting a bean for a shop
 * already stored replaces that row instead of adding a second one.
 */
package com.raltanor.headportrait.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.DbTable;

import java.math.BigDecimal;
import java.util.ArrayList;

public class IMNotificationTable extends DbTable {

    private static final String table_name = "im_notification";
    private static final String row_id = "row_id";
    private static final String unread_count = "unread_count";
    private static final String shop_name = "shop_name";
    private static final String shop_id = "shop_id";
    private static final String session_id = "session_id";
    private static final String json_value = "json_value";
    private static final String ServerTime = "server_time";
    private static final String UID = "UID";
    private static final String is_official = "is_official";

    public IMNotificationTable(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public String getTableName() {
        return table_name;
    }

    @Override
    public void create() {
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(table_name);
        sb.append("(");
        // An INTEGER PRIMARY KEY is SQLite's rowid alias, so a value is assigned automatically
        // when insert leaves the column out.
        sb.append(row_id).append(" INTEGER PRIMARY KEY,");
        sb.append(unread_count).append(" INTEGER,");
        sb.append(shop_name).append(" TEXT,");
        // A conflicting shop_id deletes the existing row before the new one is written, so the
        // row_id for that shop may change.
        sb.append(shop_id).append(" TEXT UNIQUE ON CONFLICT REPLACE,");
        sb.append(session_id).append(" TEXT,");
        sb.append(json_value).append(" TEXT,");
        sb.append(ServerTime).append(" INTEGER,");
        sb.append(UID).append(" TEXT,");
        sb.append(is_official).append(" INTEGER");
        sb.append(")");
        createTable(sb.toString());
    }

    @Override
    public long insert(Object... args) {
        // Only args[0] is used, and it must be an IMNotificationBean with a non-null ServerTime.
        // row_id is not written, so SQLite assigns it, and the result of insertTable is returned.
        IMNotificationBean bean = (IMNotificationBean) args[0];
        ContentValues cv = new ContentValues();
        cv.put(unread_count, bean.unread_count);
        cv.put(shop_name, bean.shop_name);
        cv.put(shop_id, bean.shop_id);
        cv.put(session_id, bean.session_id);
        cv.put(json_value, bean.json_value);
        // BigDecimal.longValue drops any fractional part and keeps only the low-order 64 bits of
        // larger values.
        cv.put(ServerTime, bean.ServerTime.longValue());
        // The bean's is_system field goes into the is_official column and is read back from it the
        // same way in query.
        cv.put(is_official, bean.is_system);
        cv.put(UID, bean.UID);
        return insertTable(table_name, null, cv);
    }

    /**
     * One list instance is reused: each query clears and refills it, so a list returned earlier
     * changes when query runs again.
     */
    private ArrayList<IMNotificationBean> list;

    @Override
    public ArrayList<IMNotificationBean> query(Object querParamBean) {
        if (list == null) list = new ArrayList<IMNotificationBean>();
        else list.clear();
        try {
            // The parameter must be a CommunityNotificationQueryParamBean. A failed cast or a
            // cursor error is caught and printed, and whatever rows were read before it are
            // returned.
            CommunityNotificationQueryParamBean paramBean = (CommunityNotificationQueryParamBean) querParamBean;
            // Selects only rows whose UID equals the parameter's UID, with no ordering.
            Cursor cursor = queryTable(table_name, null, UID + "=?", new String[]{paramBean.UID}, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // The UID column is not copied back into the bean.
                    IMNotificationBean bean = new IMNotificationBean();
                    bean.row_id = cursor.getLong(cursor.getColumnIndex(row_id));
                    bean.unread_count = cursor.getInt(cursor.getColumnIndex(unread_count));
                    bean.shop_name = cursor.getString(cursor.getColumnIndex(shop_name));
                    bean.shop_id = cursor.getString(cursor.getColumnIndex(shop_id));
                    bean.session_id = cursor.getString(cursor.getColumnIndex(session_id));
                    bean.json_value = cursor.getString(cursor.getColumnIndex(json_value));
                    // Stored as an integer, so it comes back as a BigDecimal with scale 0.
                    bean.ServerTime = BigDecimal.valueOf(cursor.getLong(cursor.getColumnIndex(ServerTime)));
                    bean.is_system = cursor.getInt(cursor.getColumnIndex(is_official));
                    list.add(bean);
                }
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public void update(Object o) {
        IMNotificationBean bean = (IMNotificationBean) o;
        ContentValues cv = new ContentValues();
        cv.put(unread_count, bean.unread_count);
        cv.put(shop_name, bean.shop_name);
        cv.put(shop_id, bean.shop_id);
        cv.put(session_id, bean.session_id);
        cv.put(json_value, bean.json_value);
        cv.put(ServerTime, bean.ServerTime.longValue());
        cv.put(is_official, bean.is_system);
        // Rows are matched by row_id and UID is left unchanged. Writing shop_id here means a value
        // held by another row triggers the REPLACE conflict and removes that other row.
        updateTable(table_name, cv, row_id + "=?", new String[]{"" + bean.row_id});
    }

    /**
     * Zeroes unread_count on every row of that user, not on a single shop.
     */
    public void updateUnreadCount(String UID_value) {
        ContentValues cv = new ContentValues();
        cv.put(unread_count, 0);
        updateTable(table_name, cv, UID + "=?", new String[]{UID_value});
    }

    @Override
    public void delete(Object o) {
        // The argument must be a Long row id, which is turned into the string selection argument.
        deleteTable(table_name, row_id + "=?", new String[]{"" + (Long) o});
    }

    /**
     * Removes every row belonging to that user.
     */
    public void deleteAll(String UID_Value) {
        deleteTable(table_name, UID + "=?", new String[]{UID_Value});
    }
}
