package com.raltanor.headportrait.aadbs;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    /** A new install creates every table, then runs the upgrades from version 1 without a clash. */
    @Test
    public void newDatabaseHoldsEveryTable() {
        SQLiteDatabase db = new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        TreeSet<String> tables = new TreeSet<>();
        Cursor c = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'android%' and name not like 'sqlite%'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        assertEquals(new TreeSet<>(Arrays.asList(SQL.FAVORATE_CARTOON.tableName, SQL.FAVORATE_EMOTICON.tableName,
                SQL.EPACKAGE.tableName, SQL.EMOTICON.tableName, SQL.HOME_CG.tableName, SQL.HOTKEYWORD.INSTANCE.getTableName(),
                SQL.PAYED_EMOTICON.INSTANCE.tableName(), SQL.PAYED_EMOTICONPACKAGE.tableName, SQL.RECENT_EMOTICON.tableName,
                SQL.RECENT_CARTOON.tableName, SQL.CATEVERSION.INSTANCE.getTableName(), SQL.CONTACKSHEAD.INSTANCE.getTableName(),
                SQL.DRESSING_CATES.INSTANCE.getTableName(), SQL.DRESSING_RESOURCE.INSTANCE.getTableName(),
                SQL.DRESSING_HAIRCOLOR.INSTANCE.tableName(), SQL.EMOTICONCATE.tableName, SQL.WHATSAPP_STICKER.INSTANCE.tableName(),
                SQL.WHATSAPP_STICKER_PACKAGE.INSTANCE.tableName())), tables);
    }
}
