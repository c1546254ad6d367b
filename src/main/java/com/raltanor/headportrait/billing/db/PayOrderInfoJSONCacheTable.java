/*
 * Stores order JSON strings keyed by a text row id in one SQLite table, using the createTable,
 * insertTable, queryTable and deleteTable helpers of AbstractDatabaseTable. Each operation holds
 * operateLOCK, so calls from different threads on the same table object run one at a time. create
 * must run before the other calls; PayDatabaseTool does this when it first builds the table.
 */
package com.raltanor.headportrait.billing.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.billing.beans.PayOrderInfoJSONCacheBean;

import java.util.ArrayList;

/**
 * <pre>
 *     desc    : google支付订单信息缓存Table
 * </pre>
 */
public class PayOrderInfoJSONCacheTable extends AbstractDatabaseTable {

    public static final String TABLE_NAME = "pay_order_info_json_table";
    public static final String COL_ROW_ID = "row_id";// primary key
    public static final String COL_JSON = "json_value";

    public PayOrderInfoJSONCacheTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void create() {
        synchronized (operateLOCK) {
            final StringBuffer createSql = new StringBuffer();
            createSql.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append("(").append(COL_ROW_ID)
                    .append(" TEXT PRIMARY KEY,").append(COL_JSON)
                    .append(" TEXT").append(")");
            createTable(createSql.toString());
        }
    }

    @Override
    public long insert(Object... objects) {
        synchronized (operateLOCK) {
            PayOrderInfoJSONCacheBean info = (PayOrderInfoJSONCacheBean) objects[0];
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_JSON, info.json_value);
            contentValues.put(COL_ROW_ID, info.row_id);
            long insertRow = insertTable(TABLE_NAME, null, contentValues);
            return insertRow;
        }
    }

    /**
     * Ignores its argument and reads every row in descending text order of row id; for example,
     * ids 100 and 20 come back as 20 then 100, because text compares character by character. Any
     * exception is printed and the rows read so far are returned, so the list may be partial or
     * empty.
     */
    public ArrayList<PayOrderInfoJSONCacheBean> queryAll(Object arg) {
        synchronized (operateLOCK) {
            ArrayList<PayOrderInfoJSONCacheBean> infos = new ArrayList<PayOrderInfoJSONCacheBean>();
            try {
                Cursor cursor = queryTable(TABLE_NAME, null, null, null, null,
                        null, COL_ROW_ID + " DESC");
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        PayOrderInfoJSONCacheBean item = new PayOrderInfoJSONCacheBean();
                        item.row_id = cursor.getString(cursor
                                .getColumnIndex(COL_ROW_ID));
                        item.json_value = cursor.getString(cursor.getColumnIndex(COL_JSON));
                        infos.add(item);
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return infos;
        }
    }

    @Override
    public Object query(Object arg) {
        return queryAll(arg);
    }

    @Override
    public void delete(Object arg) {
        synchronized (operateLOCK) {
            String where = COL_ROW_ID + "=?";
            // Appending an empty string turns any argument into its text form; a null argument
            // becomes the text null and deletes only a row with that id.
            deleteTable(TABLE_NAME, where, new String[] { arg + "" });
        }
    }

    @Override
    public void update(Object arg) {

    }

    @Override
    public String getTableName() {
        synchronized (operateLOCK) {
            return TABLE_NAME;
        }
    }
}
