/*
 * Defines the same share-count table as CommunityContentShareTable, with the same name and
 * columns, through other base-class methods: createTable, insertItem, queryItems, updateItem and
 * deleteItem. Rows map to ShareBean the same way. Counts are updated by db name and scene, and a
 * failed read discards the table and recreates it empty.
 */
package com.raltanor.headportrait.share.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.share.manager.ShareIconManager;

import java.util.ArrayList;

public class ShareTable extends AbstractDatabaseTable{
    /**
     * Static and shared by every instance; renameAndRecreate sends its rename through this field
     * rather than the base class.
     */
    public static SQLiteDatabase database;

    /**
     * Scene names, with more comic, album and space variants than the other table's enum; the
     * ShareType column accepts any text, so nothing limits it to this list.
     */
    public enum shareTYPE {
        ecommerce, emoticon, emoticon_en,
        emoticon_ja,
        emoticon_zh_tw,
        emoticon_KO,
        emoticon_pr,
        emoticon_es,
        emoticon_fr,
        emoticon_ar,
        emoticon_ru,
        comic,
        comic_ja,
        comic_en,
        comic_zh_tw,
        comic_KO,
        comic_es,
        comic_pr,
        comic_fr,
        comic_ar,
        comic_ru,//专辑相关规则
        album_emoticon_en, album_emoticon,
        album_emoticon_ja,
        album_emoticon_zh_tw,
        album_emoticon_pr,
        album_emoticon_es,
        album_emoticon_ar,
        album_emoticon_fr,
        album_emoticon_KO,
        album_emoticon_ru,//社区相关分享类型,
        community, community_en,
        space, space_zh_tw, space_en,
        space_ja,
        space_KO,
        space_es,
        space_pr,
        space_fr,
        space_ar,
        invitefrient,
        invitefrient_zh_tw,
        invitefrient_en,
        invitefrient_ja,
        invitefrient_KO,
        invitefrient_es,
        invitefrient_pr,
        invitefrient_fr,
        invitefrient_ar,
        invitefrient_ru
    }
    /**
     * The Constructor.
     */
    protected ShareTable() {
        super(null);
    }

    /**
     * The table/sql name
     */
    public static final String TABLE_NAME = "community_content_share_table";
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


    /**
     * Runs CREATE TABLE IF NOT EXISTS through execSql, so an existing table keeps its rows; row_id
     * is an INTEGER PRIMARY KEY that SQLite assigns on insert.
     */
    public void createTable() {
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
        execSql(sb.toString());
    }

    @Override
    public long insertItem(Object... obj) {
        // Reads only obj[0], which must be a ShareBean with a platform; duplicate name and type
        // pairs are not prevented.
        ShareBean shareBean = (ShareBean) obj[0];
        ContentValues v = new ContentValues();
        v.put(KEY_SHARE_NAME, shareBean.getPlatform().getDBName());
        v.put(KEY_SHARE_COUNT,shareBean.getCount());
        v.put(KEY_SHARE_TYPE,shareBean.getType());
        v.put(KEY_SHARE_TIME,shareBean.getTime());
        return insert(TABLE_NAME, null, v);
    }

    @Override
    public void dropTable(String key) {
        super.dropTable(key);
    }

    @Override
    public Object queryItems(Object obj) {
        ArrayList<ShareBean> retList = new ArrayList<ShareBean>();
        Cursor cs = null;
        try {
            // Null selects every row; otherwise the argument must be a String scene, matched
            // against ShareType.
            if(obj == null){
                cs = query(TABLE_NAME, null, null, null, null, null, null);
            }else{
                cs = query(TABLE_NAME, null, KEY_SHARE_TYPE+"=? ", new String[]{(String)obj}, null, null, null);
            }

            if (cs != null) {
                while (cs.moveToNext()) {
                    ShareBean bean = new ShareBean();
                    bean.setId(cs.getLong(cs.getColumnIndex(KEY_ROWID)));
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
            // On any read error the cursor is closed and the table replaced by an empty one,
            // losing every stored count; rows read before the error are still returned.
            renameAndRecreate();
        }


        return retList;
    }

    @Override
    public void updateItem(Object obj) {
        ShareBean sb = (ShareBean) obj;
        ContentValues values = new ContentValues();
        values.put(KEY_SHARE_COUNT, sb.getCount());
        values.put(KEY_SHARE_TYPE, sb.getType());
        values.put(KEY_SHARE_NAME, sb.getPlatform().getDBName());
        values.put(KEY_SHARE_TIME, sb.getTime());
        // Updates every row whose name and type pair matches, not one row by id; if none matches,
        // nothing changes.
        update(TABLE_NAME, values, KEY_SHARE_NAME+"=? and "+KEY_SHARE_TYPE+" = ?", new String[]{sb.getPlatform().getDBName(), sb.getType()});
    }

    @Override
    public void deleteItem(Object obj) {
        // Takes a Long row id and passes it as text, e.g. 12L becomes "12".
        delete(TABLE_NAME, KEY_ROWID + "=?", new String[]{((Long) obj).longValue() + ""});
    }

    private void renameAndRecreate() {
        try{
            // Rename, drop the renamed copy, then recreate; if any step fails, the error is
            // printed and the remaining steps are skipped.
            String sql1 = "alter table "+TABLE_NAME+" rename to "+TABLE_NAME+"_notused";//改表名
            database.execSQL(sql1);
            dropTable(TABLE_NAME+"_notused");
            createTable();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
