package com.raltanor.headline.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.headline.config.TTAdManagerHolder;
import com.raltanor.headline.utils.TTAdLoadingDialog;
import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdTestScreensTest {

    /** The test menu opens the reward video screen, whose load reports the SDK's answer: no ad. */
    @Test
    public void rewardVideoScreenReportsNoAd() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_mian_reward).performClick();
        assertEquals(RewardVideoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RewardVideoActivity reward = Robolectric.setupActivity(RewardVideoActivity.class);
        reward.findViewById(R.id.btn_reward_show).performClick();
        assertEquals("请先加载广告", ShadowToast.getTextOfLatestToast());
        reward.findViewById(R.id.btn_reward_load).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("no ad", ShadowToast.getTextOfLatestToast());
    }

    /** The menu opens the Google adapter demo; it and the MoPub demo show their two buttons (empty in the SDK demo); the banner demo asks for a banner and gets none. */
    @Test
    public void adapterAndBannerDemosOpen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btn_google).performClick();
        assertEquals(AdapterGoogleMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AdapterGoogleMainActivity google = Robolectric.setupActivity(AdapterGoogleMainActivity.class);
        assertTrue(google.findViewById(R.id.btn_admob_reward_video).hasOnClickListeners() && google.findViewById(R.id.btn_admob_full_video).hasOnClickListeners());
        MopubAdapterActivity mopub = Robolectric.setupActivity(MopubAdapterActivity.class);
        assertTrue(mopub.findViewById(R.id.btn_mopub_reward_video).hasOnClickListeners() && mopub.findViewById(R.id.btn_mopub_full_video).hasOnClickListeners());

        ActivityController<MyActivity> banner = Robolectric.buildActivity(MyActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ViewGroup) banner.get().findViewById(R.id.ad_view)).getChildCount());
        banner.pause().stop().destroy();
    }

    /** The saving dialog with an express ad: taps do nothing while it saves; after two seconds it shows saved and a tap closes it. */
    @Test
    public void adLoadingDialogClosesOnlyOnceSaved() {
        Activity host = Robolectric.setupActivity(Activity.class);
        TTAdLoadingDialog loading = new TTAdLoadingDialog(host);
        TTAdManagerHolder.init(host);
        loading.showAd(TTAdManagerHolder.getAdManager().createAdNative(host), null);
        loading.dialog.show();
        loading.btnClose.performClick();
        assertTrue(loading.dialog.isShowing());
        assertEquals(View.VISIBLE, loading.llSaving.getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, loading.llSaved.getVisibility());
        loading.btnClose.performClick();
        assertFalse(loading.dialog.isShowing());
    }
}
