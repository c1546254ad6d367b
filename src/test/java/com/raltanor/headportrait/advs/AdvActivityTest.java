package com.raltanor.headportrait.advs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The full-screen ad that the community screens' ad loop (FBADOperator) opens once the ad library
 * loads an ad (it loads none here, so the ad is handed in as the loop would hold it).
 */
@RunWith(RobolectricTestRunner.class)
public class AdvActivityTest {

    /** The held ad is shown over its placement; a tap on its icon opens it; closing releases it for the loop. */
    @Test
    public void heldAdIsShownOpenedAndReleasedOnClose() {
        SharedPreferencesManager.getInstance().putBoolean("is_open_facebook_ad_for_fullscreen", true);
        FBADOperator.getInstance().startAdLoop(Robolectric.buildActivity(Activity.class).setup().get(), AdvActivity.FullAdvEnum.COMMUNITY);
        FBADOperator.getInstance().stop();
        FBADOperator.getInstance().nativeAd = new NativeAd(RuntimeEnvironment.getApplication(), "placement");
        ActivityController<AdvActivity> controller = Robolectric.buildActivity(AdvActivity.class).setup();
        AdvActivity ad = controller.get();
        assertEquals(View.GONE, ad.findViewById(R.id.ad_con).getVisibility());
        ad.findViewById(R.id.ad_icon_con).performClick();
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_con).getVisibility());
        controller.destroy();
        assertNull(FBADOperator.getInstance().getNativeAd());
    }

    /** Past the day's reset time the loop starts a new day: the stored show count goes back to zero. */
    @Test
    public void aNewDayStoresTheShowCountAtZero() throws Exception {
        SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
        prefs.putBoolean("is_open_facebook_ad_for_fullscreen", true);
        prefs.putInt("facebook_ad_for_fullscreen_current_show_count", 3);
        prefs.putLong("facebook_ad_for_fullscreen_next_count_date", 1L);
        FBADOperator.getInstance().loadConfig();
        FBADOperator.getInstance().startAdLoop(Robolectric.buildActivity(Activity.class).setup().get(), AdvActivity.FullAdvEnum.COMMUNITY);
        FBADOperator.getInstance().resume();
        try {
            TestWait.until(2000, () -> prefs.readInt("facebook_ad_for_fullscreen_current_show_count", -1) == 0);
        } finally {
            FBADOperator.getInstance().stop();
        }
    }
}
