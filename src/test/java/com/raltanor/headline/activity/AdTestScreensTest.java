package com.raltanor.headline.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
}
