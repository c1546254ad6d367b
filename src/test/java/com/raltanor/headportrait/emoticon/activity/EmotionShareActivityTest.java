package com.raltanor.headportrait.emoticon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.share.view.HShareListview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The emoticon share screen as the home lists open it (CShareActUtil.openEmoticonShareAct): the
 * refused renderer leaves its retry view up, so a tap on the share grid shares nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class EmotionShareActivityTest {

    @Test
    public void shareScreenWaitsForTheRenderAndSharesNothing() throws Exception {
        HShareListview.syncShareTable();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UIEmoticonBean sticker = new UIEmoticonBean();
        sticker.setResourceCode("E0101");
        sticker.setFileName("E0101");
        CShareActUtil.INSTANCE.openEmoticonShareAct(home, sticker, "homepage");
        EmotionShareActivity share = Robolectric.buildActivity(EmotionShareActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        View retry = share.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        TestWait.until(5000, () -> retry.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, retry.getVisibility());
        HShareListview grid = share.findViewById(R.id.hlv_share_emoticon);
        assertTrue(grid.getAdapter().getCount() > 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(share).getNextStartedActivity());
    }
}
