package com.raltanor.headportrait.aadbs;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.raltanor.headportrait.aadbs.entity.contactshead.DMContacts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManageTest {

    /** A saved contact is kept in the contacts table, under its id. */
    @Test
    public void aSavedContactIsStored() {
        DMContacts contact = new DMContacts();
        contact.setContactId(7);
        DBManage.INSTANCE.saveContacts(contact);

        Cursor c = DBHelper.Companion.getOrCreateInstance(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select id from " + SQL.CONTACKSHEAD.INSTANCE.getTableName() + " where id = 7", null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
