package com.raltanor.headportrait.newbgmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.Time;
import android.widget.GridView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.utils.DeviceUtil;
import com.raltanor.headportrait.utils.PrefsUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppServer;

/**
 * The background package warehouse, started by its Intent. (The older screens' signature check
 * closes it as it opens; what it shows is read behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class WarehouseActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Before
    public void notLoadedYet() {
        DeviceUtil.packagesLoaded = false;
    }

    private static String text(WarehouseActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The served packages are synced with the unlocks kept on the phone (the mystical package after a
     * share to WeChat): the grid lists the shown, unlocked, downloaded ones with their pictures, the
     * download tab the one not downloaded, and a tapped package opens in the popup the back key closes.
     */
    @Test
    public void listsTheUnlockedPackagesAndThoseToDownload() throws Exception {
        new PrefsUtil(RuntimeEnvironment.getApplication()).putBoolean("mystical_package_is_unlocked", true);
        WarehouseActivity activity = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.warehouse_package_list);
        TestWait.until(5000, () -> grid.getAdapter().getCount() == 2 && ((BgManagerInfo) grid.getAdapter().getItem(1)).getBitmap() != null);

        assertEquals("(2)", text(activity, R.id.warehouse_unlocked_count));
        assertEquals("(1)", text(activity, R.id.warehouse_download_count));
        assertEquals("Classic", ((BgManagerInfo) grid.getAdapter().getItem(0)).getName());
        assertEquals("Mystical", ((BgManagerInfo) grid.getAdapter().getItem(1)).getName());
        assertNotNull(((BgManagerInfo) grid.getAdapter().getItem(1)).getLocalPath());

        activity.findViewById(R.id.warehouse_download_layout).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Seaside", ((BgManagerInfo) grid.getAdapter().getItem(0)).getName());

        grid.performItemClick(null, 0, 0);
        assertTrue(WarehousePopup.current.isShowing());
        assertEquals("Seaside", ((TextView) WarehousePopup.current.getContentView().findViewById(R.id.warehouse_popup_text)).getText().toString());
        activity.onBackPressed();
        assertFalse(WarehousePopup.current.isShowing());
    }

    /** The daily prompt shows three seconds after the first opening of a day, and not again that day. */
    @Test
    public void promptsOncePerDay() throws Exception {
        WarehouseActivity first = Robolectric.buildActivity(WarehouseActivity.class).setup().get();
        WarehousePopup.current = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(WarehousePopup.current);
        Time now = new Time();
        now.setToNow();
        assertEquals("" + now.monthDay, new PrefsUtil(first).getString("day"));

        WarehousePopup.current = null;
        Robolectric.buildActivity(WarehouseActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(WarehousePopup.current);
    }
}
