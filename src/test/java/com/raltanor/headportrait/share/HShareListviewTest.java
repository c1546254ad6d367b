package com.raltanor.headportrait.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.db.CommunityContentShareTable;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.share.view.ViewInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
