package com.raltanor.headportrait.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.raltanor.cache.AbstractDatabaseTable;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.db.ShareBean;
import com.raltanor.headportrait.share.db.ShareDatabaseTool;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.share.view.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HShareListviewTest {

    /** The share grid lists the scene's platforms after Save, last used first: a tapped platform leads the next time. */
    @Test
    public void aTappedPlatformLeadsTheGridNextTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        HShareListview.syncShareTable();
        String scene = CommunityContentShareTable.shareTYPE.emoticon.toString();
        HShareListview grid = new HShareListview(activity, null);
        grid.displayList(scene, false, false);
        assertEquals(SharePlatforms.SAVE, ((ViewInfo) grid.getAdapter().getItem(0)).getPlatform());
        int last = grid.getAdapter().getCount() - 1;
        SharePlatforms tapped = ((ViewInfo) grid.getAdapter().getItem(last)).getPlatform();
        assertNotEquals(tapped, ((ViewInfo) grid.getAdapter().getItem(1)).getPlatform());

        View cell = grid.getAdapter().getView(last, null, grid);
        grid.performItemClick(cell, last, last);

        List<ViewInfo> again = new HShareListview(activity, null).loadViewInfos(scene, false, false);
        assertEquals(tapped, again.get(0).getPlatform());
    }

    /** A stored platform row that is no longer configured gives way to the configured one it replaced, though the row count is the same. */
    @Test
    public void syncReplacesAStaleRowWhenTheCountIsTheSame() {
        HShareListview.syncShareTable();
        AbstractDatabaseTable table = ShareDatabaseTool.getInstance().getTable(ShareDatabaseTool.CommunityDBTable.ShareTable);
        ShareBean configured = ((List<ShareBean>) table.query(null)).get(0);
        table.delete(configured.getId());
        table.insert(new ShareBean(configured.getPlatform(), "retired_scene"));

        HShareListview.syncShareTable();
        List<String> keys = new ArrayList<>();
        for (ShareBean row : (List<ShareBean>) table.query(null)) keys.add(row.getShareKey());
        assertTrue(keys.contains(configured.getShareKey()));
        assertFalse(keys.contains(configured.getPlatform().getDBName() + "retired_scene"));
    }
}
