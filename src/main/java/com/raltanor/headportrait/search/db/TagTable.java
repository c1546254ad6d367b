/*
 * Keeps tag rows in a SQLite table through the base table helpers. create defines the schema, and
 * insert maps a TagBean's name, code and alias into record_key, record_value and tag_type. query
 * returns beans whose tag_type matches and whose record_value is "0". update matches rows by
 * record_key alone, while delete matches by record_key and tag_type. query refills one shared list
 * and returns that same instance.
 */
package com.raltanor.headportrait.search.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.raltanor.cache.AbstractDatabaseTable;

import java.util.ArrayList;

public class TagTable extends AbstractDatabaseTable {
    /**
     * Cleared at the start of every query and returned directly, so a list a caller got earlier
     * changes on the next query.
     */
    private ArrayList<TagBean> tags = new ArrayList<>();

    protected TagTable() {
        super(null);
    }

    @Override
    public void create() {
        String sql = "CREATE TABLE IF NOT EXISTS " + getTableName() + "("
                + "row_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "record_key TEXT,"
                + "record_value TEXT,"
                + "tag_type TEXT"
                + ")";
        createTable(sql);
    }

    @Override
    public long insert(Object... objects) {
        // Only objects[0] is read, and an empty argument array throws. Anything other than a
        // TagBean inserts nothing and returns 0.
        long result = 0;
        Object object = objects[0];
        if (object instanceof TagBean) {
            TagBean bean = (TagBean) object;
            ContentValues values = new ContentValues();
            values.put("record_key", bean.getName());
            values.put("record_value", bean.getCode());
            values.put("tag_type", bean.getAlias());
            result = insertTable(getTableName(), null, values);
        }
        return result;
    }

    @Override
    public Object query(Object object) {
        String type=(String)object;
        tags.clear();
        Cursor cursor = null;
        try {
            // Only rows stored with record_value "0" come back. tag_type is not copied into the
            // returned beans, so their alias stays unset here.
            cursor = queryTable(getTableName(), null, "tag_type" + "=? and record_value=?", new String[]{type, "0"}, null, null, null);
            while (cursor.moveToNext()) {
                TagBean bean = new TagBean();
                bean.setName(cursor.getString(cursor.getColumnIndex("record_key")));
                bean.setCode(cursor.getString(cursor.getColumnIndex("record_value")));
                tags.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return tags;
    }

    @Override
    public void update(Object object) {
        TagBean bean = (TagBean) object;
        ContentValues values = new ContentValues();
        values.put("record_key", bean.getName());
        values.put("record_value", bean.getCode());
        // The match is on record_key across every tag_type, so rows of other types with the same
        // key are rewritten too.
        updateTable(getTableName(), values, "record_key" + "=?", new String[]{bean.getName()});
    }

    @Override
    public void delete(Object object) {
        TagBean tagBean = (TagBean) object;
        deleteTable(getTableName(), "record_key" + "=? and " + "tag_type" + "=?", new String[]{tagBean.getName(), tagBean.getAlias()});
    }

    @Override
    public String getTableName() {
        return "TagTable";
    }
}
