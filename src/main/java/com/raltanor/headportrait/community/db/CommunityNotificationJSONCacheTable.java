/*
 * A notification cache table in SQLite, keyed by row_id and partitioned by UID. It stores raw JSON
 * together with a timestamp and an unread count. Every operation holds operateLOCK, so each runs
 * as a whole with respect to the others. query turns a CommunityNotificationQueryParamBean into a
 * WHERE clause and an optional "offset,count" limit, and returns rows newest first. update changes
 * only the unread count, while updateTable writes every non-null field of the bean.
 */
package com.raltanor.headportrait.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 社区 通知 DataBase Table
 */
public class CommunityNotificationJSONCacheTable extends AbstractDatabaseTable {

    /**
     * Column names shared by create, insert, query and update; renaming one changes the schema.
     */
    private static final String UID = "UID";
    private static final String ServerTime = "ServerTime";
    private static final String json_value = "json_value";
    private static final String row_id = "row_id";
    private static final String unreadCount = "un_read_count";

    public static final String TABLE_NAME = "community_notification_json_table";


    public CommunityNotificationJSONCacheTable(SQLiteDatabase db) {
        super(db);
    }

    /**
     * 创建一个数据表
     */
    @Override
    public void create() {
        synchronized (operateLOCK) {
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ")
                    .append(TABLE_NAME)
                    .append("(")
                    .append(row_id)
                    .append(" TEXT PRIMARY KEY,")
                    .append(json_value)
                    .append(" TEXT,")
                    .append(ServerTime)
                    .append(" INTEGER,")
                    .append(UID)
                    .append(" TEXT,")
                    .append(unreadCount)
                    .append(" INTEGER")
                    .append(")");
            createTable(sb.toString());
        }
    }


    public void deleteAll(String UId) {
        synchronized (operateLOCK) {
            // Removes only the rows of one user; the no-argument overload empties the whole table.
            deleteTable(TABLE_NAME, UID + "=?", new String[]{UId});
        }
    }

    public void deleteAll() {
        synchronized (operateLOCK) {
            deleteTable(TABLE_NAME, null, null);
        }
    }

    /**
     * 删除一条记录
     */
    @Override
    public void delete(Object value) {
        synchronized (operateLOCK) {
            // The key is turned into text, so a numeric id matches the TEXT primary key stored as
            // its string form.
            deleteTable(TABLE_NAME, row_id + "=?", new String[]{value + ""});
        }
    }

    @Override
    public String getTableName() {
        synchronized (operateLOCK) {
            return TABLE_NAME;
        }
    }

    /**
     * 插入一条数据
     */
    @Override
    public long insert(Object... values) {
        synchronized (operateLOCK) {
            // Only the first argument is read. ServerTime must be non-null, or longValue() throws.
            CommunityNotificationJSONCacheBean bean = (CommunityNotificationJSONCacheBean) values[0];
            ContentValues cValue = new ContentValues();
            cValue.put(json_value, bean.json_value);
            cValue.put(ServerTime, bean.ServerTime.longValue());
            cValue.put(UID, bean.UID);
            cValue.put(row_id, bean.row_id);
            cValue.put(unreadCount, bean.unReadCount);
            return insertTable(TABLE_NAME, null, cValue);
        }
    }

    /**
     * 一键已读
     */
    public void markReadedAll() {
        synchronized (operateLOCK) {
            ContentValues cValue = new ContentValues();
            cValue.put(unreadCount, 0);
            // Touches only rows whose count is not zero, then sets them all to 0, which the read
            // filters treat as read.
            updateTable(TABLE_NAME, cValue, unreadCount + "!=?", new String[]{"0"});
        }

    }

    /**
     * 根据条件查询记录
     */

    @Override
    public ArrayList<CommunityNotificationJSONCacheBean> query(Object params) {
        synchronized (operateLOCK) {
            ArrayList<CommunityNotificationJSONCacheBean> beans = new ArrayList<CommunityNotificationJSONCacheBean>();
            try {
                // A params object of another type, or a null type, throws here; the catch then
                // returns an empty list.
                CommunityNotificationQueryParamBean query_type = (CommunityNotificationQueryParamBean) params;
                String Values = null;
                String[] Args = null;
                // 分页的 limit 子句，null 表示不分页
                String limit = null;
                // The unpaged cases return every matching row; default leaves Values null, which
                // filters nothing.
                switch (query_type.type) {
                    case TAG_READ_ALL:
                        Values = UID + "=?";
                        Args = new String[]{query_type.UID};
                        break;
                    case TAG_READ_YES:
                        Values = unreadCount + "=? "
                                + " and "
                                + UID + "=?";
                        Args = new String[]{"0", query_type.UID};
                        break;
                    case TAG_READ_NOT:
                        Values = unreadCount + ">?"
                                + " and "
                                + UID + "=?"
                        ;
                        Args = new String[]{"0", query_type.UID};
                        break;
                    case TAG_READ_ALL_PAGED:
                        Values = UID + "=?";
                        Args = new String[]{query_type.UID};
                        // Page size is fixed at 10. Refresh (isLoadMore false) reloads the 10 rows
                        // ending at offset: offset 25 gives end 15 and limit "15,10", which skips
                        // 15 rows and returns rows 16 to 25.
                        if (query_type.offset <= 0) limit = 10 + "";
                        else if (!query_type.isLoadMore) {
                            // When offset is 10 or less, end is not positive, so the first 10 rows
                            // are read.
                            long end = query_type.offset - 10;
                            if (end > 0) {
                                limit = end + ",10";
                            } else {
                                limit = 10 + "";
                            }
                        } else {
                            // Loading more continues after offset: offset 25 gives "25,10", which
                            // returns rows 26 to 35.
                            long end = query_type.offset;
                            limit = end + ",10";
                        }

                        break;
                    case TAG_READ_YES_PAGED:
                        Values = unreadCount + "=? and "
                                + UID + "=?";
                        Args = new String[]{"0", query_type.UID};
                        // Here the first check is offset < 0 rather than <= 0. For offset 0 the
                        // other branches still give the first 10 rows ("10" or "0,10").
                        if (query_type.offset < 0) limit = 10 + "";
                        else if (!query_type.isLoadMore) {
                            long end = query_type.offset - 10;
                            if (end > 0) {
                                limit = end + ",10";
                            } else {
                                limit = 10 + "";
                            }
                        } else {
                            long end = query_type.offset;
                            limit = end + ",10";
                        }
                        break;
                    case TAG_READ_NOT_PAGED:
                        Values = unreadCount + ">?"
                                + " and "
                                + UID + "=?";
                        Args = new String[]{"0", query_type.UID};
                        if (query_type.offset < 0) limit = 10 + "";
                        else if (!query_type.isLoadMore) {
                            long end = query_type.offset - 10;
                            if (end > 0) {
                                limit = end + ",10";
                            } else {
                                limit = 10 + "";
                            }
                        } else {
                            long end = query_type.offset;
                            limit = end + ",10";
                        }
                        break;

                    default:
                        break;
                }

                Cursor cursor;
                // Both paths sort by ServerTime DESC, so every page lists the newest messages
                // first.
                if (limit != null) {
                    cursor = queryTableWithLimit(TABLE_NAME
                            , null, Values, Args,
                            null, null, ServerTime + " DESC", limit);
                } else {
                    cursor = queryTable(TABLE_NAME
                            , null, Values, Args,
                            null, null, ServerTime + " DESC");
                }

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CommunityNotificationJSONCacheBean bean = new CommunityNotificationJSONCacheBean();

                        // Columns are found by name, so their order in the schema does not matter.
                        bean.row_id = cursor.getString(cursor.getColumnIndex(row_id));
                        bean.json_value = cursor.getString(cursor.getColumnIndex(json_value));
                        bean.ServerTime = BigDecimal.valueOf(cursor.getLong(cursor.getColumnIndex(ServerTime)));
                        bean.UID = cursor.getString(cursor.getColumnIndex(UID));
                        bean.unReadCount = cursor.getInt(cursor.getColumnIndex(unreadCount));
                        beans.add(bean);
                    }
                    // The cursor is closed only when reading finishes without error.
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return beans;
        }

    }

    /**
     * 根据条件更新记录
     */
    @Override
    public void update(Object o) {
        synchronized (operateLOCK) {
            CommunityNotificationJSONCacheBean bean = (CommunityNotificationJSONCacheBean) o;
            ContentValues cValue = new ContentValues();
            // Only the unread count is written; the JSON, time and UID columns stay unchanged.
            cValue.put(unreadCount, bean.unReadCount);
            updateTable(TABLE_NAME, cValue, CommunityNotificationJSONCacheTable.row_id + "=?", new String[]{bean.row_id + ""});

        }
    }

    /**
     * 更新一条数据
     */
    public void updateTable(Object o) {
        synchronized (operateLOCK) {
            CommunityNotificationJSONCacheBean bean = (CommunityNotificationJSONCacheBean) o;
            // A null bean is ignored. Null fields are skipped, so they keep their stored values.
            if (bean == null) return;
            ContentValues cValue = new ContentValues();
            if (bean.json_value != null)
                cValue.put(json_value, bean.json_value);
            if (bean.ServerTime != null)
                cValue.put(ServerTime, bean.ServerTime.longValue());
            if (bean.UID != null)
                cValue.put(UID, bean.UID);
            if (bean.row_id != null)
                cValue.put(row_id, bean.row_id);
            // An int cannot be null, so the unread count is always overwritten, with 0 when it is
            // unset.
            cValue.put(unreadCount, bean.unReadCount);
            // A null row_id becomes the text "null" here, so only a row whose key is literally
            // "null" would match.
            updateTable(TABLE_NAME, cValue, CommunityNotificationJSONCacheTable.row_id + "=?", new String[]{bean.row_id + ""});
        }
    }
}
