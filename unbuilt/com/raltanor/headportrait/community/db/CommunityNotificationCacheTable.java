package com.raltanor.headportrait.community.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raltanor.cache.BaseCacheTable;
import com.raltanor.headportrait.community.jacksonbean.notificationbean.MessageContent;
import com.raltanor.headportrait.utils.ObjectSerializer;

import java.util.ArrayList;

/**
 * 通知缓存表
 */
public class CommunityNotificationCacheTable extends BaseCacheTable{

    public static final String TABLE_NAME = "community_notification_cache_table";
    private static final String row_id = "row_id";


    private static final String SenderUID = "SenderUID";
    private static final String MessageContent = "MessageContent";  // 消息内容
    private static final String ContentType = "ContentType"; //  类型
    private static final String IsSystem = "IsSystem";

    private static final String Level = "Level";
    private static final String IsNotify = "IsNotify";
    private static final String CurrentTime = "CurrentTime";
    private static final String ServerTime = "ServerTime"; //  服务器发送时间
    private static final String PostUID = "PostUID"; //  帖子ID
    private static final String PostUserUID = "PostUserUID";//  帖子发布者ID
    private static final String read_or_not = "read_or_not";
    private static final String UID = "UID";

    public CommunityNotificationCacheTable(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public void create() {
        StringBuffer sql = new StringBuffer();
        sql.append("CREATE TABLE IF NOT EXISTS ");
        sql.append(TABLE_NAME);
        sql.append("(");
        // INTEGER PRIMARY KEY makes row_id SQLite's rowid. Insert leaves it unset so SQLite
        // assigns it, and that id is what insert returns.
        sql.append(row_id).append(" INTEGER PRIMARY KEY,");
        sql.append(SenderUID).append(" TEXT,");
        // Holds the bytes from ObjectSerializer.serialize. Query reads them back with deserialize,
        // so stored rows depend on MessageContent staying compatible.
        sql.append(MessageContent).append(" BLOB,");
        sql.append(ContentType).append(" INTEGER,");
        sql.append(IsSystem).append(" INTEGET,");
        sql.append(Level).append(" INTEGET,");
        sql.append(IsNotify).append(" INTEGET,");
        sql.append(CurrentTime).append(" TEXT,");
        sql.append(ServerTime).append(" TEXT,");
        sql.append(PostUID).append(" TEXT,");
        sql.append(PostUserUID).append(" TEXT,");
        sql.append(UID).append(" TEXT,");
        sql.append(read_or_not).append(" INTEGER");
        sql.append(")");
        createTable(sql.toString());
    }

    @Override
    public long insert(Object... params) {
        CommunityNotificationCacheBean bean = (CommunityNotificationCacheBean)params[0];
        ContentValues cv = new ContentValues();
        cv.put(SenderUID, bean.getSenderUID());
        cv.put(MessageContent, ObjectSerializer.serialize(bean.getMessageContent()));
        cv.put(ContentType,bean.getContentType());
        cv.put(IsSystem, bean.getIsSystem());
        cv.put(Level, bean.getLevel());
        cv.put(IsNotify, bean.getIsNotify());
        cv.put(CurrentTime, bean.getCurrentTime());
        cv.put(ServerTime, bean.getServerTime());
        cv.put(PostUID,bean.getPostUID());
        cv.put(PostUserUID,bean.getPostUserUID());
        cv.put(UID, bean.getUID());
        cv.put(read_or_not, bean.getRead_or_not());
        return insertTable(TABLE_NAME, null, cv);
    }

    @Override
    public void delete(Object param) {
        // param must be a Long. A null throws NullPointerException on unboxing; any other type
        // throws ClassCastException.
        long name = (Long)param;
        deleteTable(TABLE_NAME, row_id + "=?", new String[]{name + ""});
    }

    @Override
    public void update(Object obj) {
        CommunityNotificationCacheBean llostTel = (CommunityNotificationCacheBean) obj;
        ContentValues cv = new ContentValues();
        cv.put(read_or_not, CommunityNotificationCacheBean.TAG_READ_YES);
        updateTable(TABLE_NAME, cv, row_id + "=?", new String[]{llostTel.getRow_id() + ""});
    }

    @Override
    public Object query(Object action) {
        ArrayList<CommunityNotificationCacheBean> lostToM = new ArrayList<CommunityNotificationCacheBean>();
        Cursor cursor = null;
        try{
            CommunityNotificationQueryParamBean resquest = (CommunityNotificationQueryParamBean) action;
            // An unknown type leaves cursor null, so an empty list is returned.
            switch (resquest.getType()) {
                case CommunityNotificationCacheBean.TAG_READ_NOT:
                    cursor = queryTable(TABLE_NAME, null, read_or_not + "=? and UID=?", new String[] {CommunityNotificationCacheBean.TAG_READ_NOT+"",resquest.getUID()}, null, null, ServerTime + " DESC");
                    break;
                case CommunityNotificationCacheBean.TAG_READ_YES:
                    cursor = queryTable(TABLE_NAME, null, read_or_not + "=? and UID=?", new String[] {CommunityNotificationCacheBean.TAG_READ_YES+"",resquest.getUID()}, null, null, ServerTime + " DESC");
                    break;
                // Returns rows of both read states.
                case CommunityNotificationCacheBean.TAG_READ_ALL:
                    cursor = queryTable(TABLE_NAME, null, UID + "=?", new String[] { resquest.getPostUserUID() }, null, null, ServerTime + " DESC");
                    break;
            }

            if (cursor != null) {
                // With readCountOnly set, no rows are read and the returned list stays empty.
                if(!resquest.isReadCountOnly()){
                    while (cursor.moveToNext()) {
                        CommunityNotificationCacheBean aNumLost = new CommunityNotificationCacheBean();
                        aNumLost.setRow_id(cursor.getLong(cursor.getColumnIndex(row_id)));
                        aNumLost.setSenderUID(cursor.getString(cursor.getColumnIndex(SenderUID)));
                        aNumLost.setMessageContent((MessageContent) ObjectSerializer.deserialize(cursor.getBlob(cursor.getColumnIndex(MessageContent))));
                        aNumLost.setContentType(cursor.getInt(cursor.getColumnIndex(ContentType)));
                        aNumLost.setIsSystem(cursor.getInt(cursor.getColumnIndex(IsSystem)));
                        aNumLost.setLevel(cursor.getInt(cursor.getColumnIndex(Level)));
                        aNumLost.setIsNotify(cursor.getInt(cursor.getColumnIndex(IsNotify)));
                        aNumLost.setCurrentTime(cursor.getString(cursor.getColumnIndex(CurrentTime)));
                        aNumLost.setServerTime(cursor.getString(cursor.getColumnIndex(ServerTime)));
                        aNumLost.setPostUID(cursor.getString(cursor.getColumnIndex(PostUID)));
                        aNumLost.setPostUserUID(cursor.getString(cursor.getColumnIndex(PostUserUID)));
                        aNumLost.setRead_or_not(cursor.getInt(cursor.getColumnIndex(read_or_not)));
                        aNumLost.setUID(cursor.getString(cursor.getColumnIndex(UID)));
                        // Fills postcontentBean and timeStamp. If it throws, the catch below ends
                        // the loop, and only the rows added before it are returned.
                        aNumLost.generatePostConentOptimizationBean();
                        lostToM.add(aNumLost);
                    }
                }
                cursor.close();
            }
        }catch (Exception e){
            // Failures are only logged. The caller always gets a list, never null.
            e.printStackTrace();
        }
        return lostToM;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

}
