package com.raltanor.headportrait.share.db;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.raltanor.headportrait.share.bean.SharePlatforms;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommunityContentShareTableTest {

    /** A share bumps its platform's count for that scene, and the scene's rows come back with it. */
    @Test
    @SuppressWarnings("unchecked")
    public void sharesAreCountedPerPlatformAndScene() {
        CommunityContentShareTable table = new CommunityContentShareTable(SQLiteDatabase.create(null));
        table.create();
        table.insert(new ShareBean(SharePlatforms.WHATSAPP, "emoticon"));
        table.insert(new ShareBean(SharePlatforms.LINE, "emoticon"));
        table.insert(new ShareBean(SharePlatforms.WHATSAPP, "caricatures"));
        ShareBean used = new ShareBean(SharePlatforms.WHATSAPP, "emoticon");
        used.setCount(3);
        table.update(used);

        List<ShareBean> rows = (List<ShareBean>) table.query("emoticon");
        assertEquals(2, rows.size());
        assertEquals(SharePlatforms.WHATSAPP, rows.get(0).getPlatform());
        assertEquals(3, rows.get(0).getCount());
        assertEquals(0, rows.get(1).getCount());
        assertEquals(0, ((List<ShareBean>) table.query("caricatures")).get(0).getCount());
    }
}
