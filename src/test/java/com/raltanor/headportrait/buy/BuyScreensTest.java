package com.raltanor.headportrait.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.buyVIP.BuyVIPActivity;
import com.raltanor.headportrait.shop.GoodsItem;
import com.raltanor.headportrait.utils.PrefsUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

/**
 * The older body-product and VIP screens, started by their Intents, for a user who has not paid:
 * the store (billing stand-in) sells nothing, so nothing is downloaded or kept as bought. (The older
 * screens' signature check closes them as they open; what they show is read behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class BuyScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void bodyProductShowsItsItemsAndAnUnpaidPurchaseDownloadsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyBodyActivity.class)
                .putExtra("pid", "body_backgrounds").putExtra("price", "6.00");
        BuyBodyActivity activity = Robolectric.buildActivity(BuyBodyActivity.class, intent).setup().get();
        assertEquals("20款背景仅需￥0.01元", ((TextView) activity.findViewById(R.id.buybody_price)).getText().toString());

        GridView grid = activity.findViewById(R.id.buybody_grid);
        TestWait.until(5000, () -> grid.getAdapter() != null && ((GoodsItem) grid.getAdapter().getItem(3)).getBitmap() != null);
        assertEquals(4, grid.getAdapter().getCount());
        assertNotNull(((GoodsItem) grid.getAdapter().getItem(3)).getBitmap());

        activity.findViewById(2131230836).performClick();
        TestWait.until(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertNull(new PrefsUtil(activity).getString("has_download_pid"));
    }

    @Test
    public void vipPurchaseIsRefusedForAnUnpaidUser() throws Exception {
        BuyVIPActivity activity = Robolectric.buildActivity(BuyVIPActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BuyVIPActivity.class)).setup().get();
        activity.findViewById(2131230836).performClick();
        TestWait.until(5000, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        assertNull(new PrefsUtil(activity).getString("vipbuystate"));
    }
}
