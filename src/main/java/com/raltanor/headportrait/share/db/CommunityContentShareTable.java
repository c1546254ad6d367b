/*
 * Keeps share counts per platform and scene in one SQLite table, using the base class's table
 * helpers. create() has to run before the other calls on a new database. insert adds a row from a
 * ShareBean, update rewrites the rows matching a db name and scene, query reads rows back into
 * ShareBeans, and delete removes one row by id. If a read fails, the table is discarded and
 * recreated empty.
 */
package com.raltanor.headportrait.share.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.share.manager.ShareIconManager;

import java.util.ArrayList;

public class CommunityContentShareTable extends AbstractDatabaseTable{
    /**
     * Static, and each constructor call overwrites it, so renameAndRecreate on any instance acts
     * on the most recently passed database.
     */
    public static SQLiteDatabase database;

    public enum shareTYPE {
        caricatures, comic, ecommerce, album_emoticon, space, web_link,
        emoticon, emoticon_en,
        emoticon_ja,
        emoticon_zh_tw,
        emoticon_KO,
        emoticon_pr,
        emoticon_es,
        emoticon_fr,
        emoticon_ar,
        emoticon_ru,
        invitefrient, invitefrient_zh_tw, invitefrient_en,
        invitefrient_ja,
        invitefrient_KO,
        invitefrient_es,
        invitefrient_pr,
        invitefrient_fr,
        invitefrient_ar,
        invitefrient_ru,
        usekeyboard, usekeyboard_zh_tw, usekeyboard_en,
        usekeyboard_ja,
        usekeyboard_KO,
        usekeyboard_es,
        usekeyboard_pr,
        usekeyboard_fr,
        usekeyboard_ar,
        usekeyboard_ru;
    }
    /**
     * The Constructor.
     *
     * @param database SQLite3 native database.
     */


    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    public CommunityContentShareTable(SQLiteDatabase database) {
        super(database);
        CommunityContentShareTable.database = database;
    }
    /**
     * The table/sql name
     */
    public static final String TABLE_NAME = "community_content_share_table";
    /**
     * Declared INTEGER PRIMARY KEY, which SQLite makes an alias of the rowid, so insert leaves it
     * out and SQLite assigns it.
     */
    public static final String KEY_ROWID = "row_id";
    /**
     * 分享的哪个平台
     */
    public static final String KEY_SHARE_NAME = "ShareName";
    /**
     * 分享多少次
     */
    public static final String KEY_SHARE_COUNT = "ShareCount";

    /**
     * 场景
     */
    public static final String KEY_SHARE_TYPE = "ShareType";

    /**
     * 分享的时间与记录时间key
     */
    public static final String KEY_SHARE_TIME = "ShareTime";


    @Override
    public void create() {
        // Builds CREATE TABLE IF NOT EXISTS community_content_share_table(row_id INTEGER PRIMARY
        // KEY,ShareName TEXT,ShareCount INTEGER,ShareType TEXT,ShareTime TEXT); IF NOT EXISTS
        // keeps existing rows when this runs again.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(TABLE_NAME);
        sb.append("(");
        sb.append(KEY_ROWID);
        sb.append(" INTEGER PRIMARY KEY,");
        sb.append(KEY_SHARE_NAME);
        sb.append(" TEXT,");
        sb.append(KEY_SHARE_COUNT);
        sb.append(" INTEGER,");
        sb.append(KEY_SHARE_TYPE);
        sb.append(" TEXT,");
        sb.append(KEY_SHARE_TIME);
        sb.append(" TEXT");
        sb.append(")");
        createTable(sb.toString());
    }

    @Override
    public long insert(Object... obj) {
        // Reads only the first argument, which must be a ShareBean with a platform set. Nothing
        // checks for an existing row with the same name and type, so two inserts for one pair
        // leave two rows.
        ShareBean shareBean = (ShareBean) obj[0];
        ContentValues v = new ContentValues();
        v.put(KEY_SHARE_NAME, shareBean.getPlatform().getDBName());
        v.put(KEY_SHARE_COUNT,shareBean.getCount());
        v.put(KEY_SHARE_TYPE,shareBean.getType());
        v.put(KEY_SHARE_TIME,shareBean.getTime());
        return insertTable(TABLE_NAME, null, v);
    }

    public void dropTable(String key) {
        db.execSQL("DROP TABLE IF EXISTS " + key);
    }

    @Override
    public Object query(Object obj) {
        ArrayList<ShareBean> retList = new ArrayList<ShareBean>();
        Cursor cs = null;
        try {
            // A null argument returns every row; otherwise it must be a String scene, and only
            // rows with that ShareType come back.
            if(obj == null){
                cs = queryTable(TABLE_NAME, null, null, null, null, null, null);
            }else{
                cs = queryTable(TABLE_NAME, null, KEY_SHARE_TYPE+"=? ", new String[]{(String)obj}, null, null, null);
            }

            if (cs != null) {
                while (cs.moveToNext()) {
                    ShareBean bean = new ShareBean();
                    bean.setId(cs.getLong(cs.getColumnIndex(KEY_ROWID)));
                    // The stored db name is turned back into a SharePlatforms constant by
                    // ShareIconManager.
                    bean.setPlatform(ShareIconManager.getPlatformByDbName(cs.getString(cs.getColumnIndex(KEY_SHARE_NAME))));
                    bean.setCount(cs.getInt(cs.getColumnIndex(KEY_SHARE_COUNT)));
                    bean.setType(cs.getString(cs.getColumnIndex(KEY_SHARE_TYPE)));
                    bean.setTime(cs.getString(cs.getColumnIndex(KEY_SHARE_TIME)));
                    retList.add(bean);
                }
                cs.close();
            }
        }catch (Exception e){
            e.printStackTrace();
            if(null != cs){
                cs.close();
            }
            // Any error while reading loses every stored count: the table is renamed, the renamed
            // copy dropped and an empty table created. The returned list holds only rows read
            // before the error.
            renameAndRecreate();
        }


        return retList;
    }

    @Override
    public void update(Object obj) {
        ShareBean sb = (ShareBean) obj;
        ContentValues values = new ContentValues();
        values.put(KEY_SHARE_COUNT, sb.getCount());
        values.put(KEY_SHARE_TYPE, sb.getType());
        values.put(KEY_SHARE_NAME, sb.getPlatform().getDBName());
        values.put(KEY_SHARE_TIME, sb.getTime());
        // Matches the name and type pair, not row_id, so every row with that pair gets the same
        // count and time; if no row matches, nothing changes.
        updateTable(TABLE_NAME, values, KEY_SHARE_NAME+"=? and "+KEY_SHARE_TYPE+" = ?", new String[]{sb.getPlatform().getDBName(), sb.getType()});
    }

    @Override
    public void delete(Object obj) {
        // Expects a Long row id, passed as text, e.g. 5L becomes "5".
        deleteTable(TABLE_NAME, KEY_ROWID + "=?", new String[]{((Long) obj).longValue() + ""});
    }

    private void renameAndRecreate() {
        try{
            // Errors during this recovery are printed and swallowed, so query still returns
            // normally.
            String sql1 = "alter table "+TABLE_NAME+" rename to "+TABLE_NAME+"_notused";//改表名
            database.execSQL(sql1);
            dropTable(TABLE_NAME+"_notused");
            create();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
