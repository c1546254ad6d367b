/*
 * Keeps a log of version snapshots in db_version_info, adding one row per insert, and reads one
 * back. insert copies a DBVersionInfoBean into a new row whose rowid SQLite assigns, so rows pile
 * up rather than overwrite. query takes the last row of an unordered full scan and returns it as a
 * one-element list. It returns an empty list when the table is empty or the read fails. update and
 * delete do nothing, so this class never changes or removes rows. insert and query find the table
 * only after create has run.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.utils.Print;

import java.util.ArrayList;

/**
 * 版本数据库辅助类
 * <p/>
 * <p/>
 * 提供适当的版本数据库辅助类接口
 */
public class DBVersionInfoTable extends AbstractDatabaseTable {
    /**
     * 版本表的字段名
     */
    public class VersionElement {

        /**
         * rowid is also SQLite's built-in name for the row key. Declaring a column with that name
         * as INTEGER PRIMARY KEY makes the column that key.
         */
        public final static String _ROWID = "rowid";

        public final static String CURRENT_VERSION = "current_version";

        public final static String START_VERSION = "start_version";

        public final static String START_VERSION_WORD = "start_version_word";

        public final static String CURRENT_VERSION_WORD = "current_version_word";

        public final static String CURRENT_VERSION_THEME = "current_version_theme";

        public final static String CURRENT_VERSION_HOT_PACKAGE = "current_version_hot_package";

        public final static String UPDATE_TIME = "update_time";

        public final static String EMOTICON_START_VERSION = "e_start_version";

        public final static String EMOTICON_END_VERSION = "e_end_version";

    }

    /**
     * 创建表
     */
    @Override
    public void create() {
        StringBuffer versionCreateTable = new StringBuffer();
        versionCreateTable.append("CREATE TABLE IF NOT EXISTS ");
        versionCreateTable.append(getTableName());
        versionCreateTable.append("(");
        versionCreateTable.append(VersionElement._ROWID);
        // AUTOINCREMENT keeps rowids rising and never reuses one from a deleted row. Since insert
        // never sets the rowid, the highest rowid belongs to the most recent insert.
        versionCreateTable.append(" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,");
        versionCreateTable.append(VersionElement.START_VERSION);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.CURRENT_VERSION);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.START_VERSION_WORD);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.CURRENT_VERSION_WORD);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.CURRENT_VERSION_THEME);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.CURRENT_VERSION_HOT_PACKAGE);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.UPDATE_TIME);
        versionCreateTable.append(" TEXT,");
        versionCreateTable.append(VersionElement.EMOTICON_START_VERSION);
        versionCreateTable.append(" INTEGER,");
        versionCreateTable.append(VersionElement.EMOTICON_END_VERSION);
        versionCreateTable.append(" INTEGER");
        versionCreateTable.append(")");

        // Logged after createTable, so the log line appears only once that call has returned.
        createTable(versionCreateTable.toString());
        Print.i("AbstractDatabaseTable", "", getTableName() + ":" + versionCreateTable.toString());
    }

    /**
     * No-op. Rows are only ever added, through insert.
     */
    @Override
    public void update(Object object) {

    }

    /**
     * No-op. Rows are never removed through this class.
     */
    @Override
    public void delete(Object object) {

    }

    /**
     * 插入版本信息
     *
     * @param params
     */
    @Override
    public long insert(Object... params) {
        long rowId = -1;
        // Only params[0] is read. A non-bean returns -1 without writing, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        if (params[0] instanceof DBVersionInfoBean) {
            DBVersionInfoBean dbVersionInfoBean = (DBVersionInfoBean) params[0];
            ContentValues values = new ContentValues();
            values.put(VersionElement.START_VERSION, dbVersionInfoBean.getStartVersion());
            values.put(VersionElement.CURRENT_VERSION, dbVersionInfoBean.getCurrentVersion());
            values.put(VersionElement.START_VERSION_WORD, dbVersionInfoBean.getStartVersionWord());
            values.put(VersionElement.CURRENT_VERSION_WORD, dbVersionInfoBean.getCurrentVersionWord());
            values.put(VersionElement.CURRENT_VERSION_THEME, dbVersionInfoBean.getCurrentVersionTheme());
            values.put(VersionElement.CURRENT_VERSION_HOT_PACKAGE, dbVersionInfoBean.getCurrentVersionHotPackage());
            // The emoticon versions go to the e_ prefixed columns.
            values.put(VersionElement.EMOTICON_START_VERSION, dbVersionInfoBean.getEmoticonStartVersion());
            values.put(VersionElement.EMOTICON_END_VERSION, dbVersionInfoBean.getEmoticonEndVersion());

            // Stored as TEXT. query does not read this column back.
            values.put(VersionElement.UPDATE_TIME, dbVersionInfoBean.getUpdateTime());
            // rowid is absent from the values, so SQLite assigns the next one and insertTable's
            // result is returned as is.
            rowId = insertTable(getTableName(), null, values);
        }
        return rowId;
    }

    /**
     * 返回最后一条记录
     */
    @Override
    public Object query(Object o) {
        ArrayList<DBVersionInfoBean> dbVersionInfoBeans = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Passes no projection, filter, grouping, order or limit, so the cursor holds the
            // whole table with every column.
            cursor = queryTableWithLimit(getTableName(), null, null, null, null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                // Takes only the final row of the scan. For example, if rows come back in insert
                // order after inserts with start versions 1, 2 and 3, the list holds one bean with
                // start version 3.
                if (cursor.moveToLast()) {
                    DBVersionInfoBean dbVersionInfoBean = new DBVersionInfoBean();
                    // Columns are looked up by name because of the null projection. Update time is
                    // not read, so it stays null on the returned bean.
                    dbVersionInfoBean.setStartVersion(cursor.getInt(cursor.getColumnIndex(VersionElement.START_VERSION)));
                    dbVersionInfoBean.setCurrentVersion(cursor.getInt(cursor.getColumnIndex(VersionElement.CURRENT_VERSION)));
                    dbVersionInfoBean.setStartVersionWord(cursor.getInt(cursor.getColumnIndex(VersionElement.START_VERSION_WORD)));
                    dbVersionInfoBean.setCurrentVersionWord(cursor.getInt(cursor.getColumnIndex(VersionElement.CURRENT_VERSION_WORD)));
                    dbVersionInfoBean.setCurrentVersionTheme(cursor.getInt(cursor.getColumnIndex(VersionElement.CURRENT_VERSION_THEME)));
                    dbVersionInfoBean.setCurrentVersionHotPackage(cursor.getInt(cursor.getColumnIndex(VersionElement.CURRENT_VERSION_HOT_PACKAGE)));
                    dbVersionInfoBean.setEmoticonStartVersion(cursor.getInt(cursor.getColumnIndex(VersionElement.EMOTICON_START_VERSION)));
                    dbVersionInfoBean.setEmoticonEndVersion(cursor.getInt(cursor.getColumnIndex(VersionElement.EMOTICON_END_VERSION)));

                    dbVersionInfoBeans.add(dbVersionInfoBean);
                }
            }
        } catch (Exception e) {
            // Errors are printed and swallowed. The caller then gets whatever list was built, with
            // zero beans or one.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A new list on each call, not a shared field, so callers may keep it.
        return dbVersionInfoBeans;
    }

    @Override
    public String getTableName() {
        return "db_version_info";
    }

    /**
     * Protected, so only this package and subclasses can construct it. The base class receives
     * null as its database.
     */
    protected DBVersionInfoTable() {
        super(null);
    }

}
