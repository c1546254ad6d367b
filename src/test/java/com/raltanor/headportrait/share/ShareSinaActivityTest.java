package com.raltanor.headportrait.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSinaActivityTest {

    /** A text for Weibo goes to the Weibo app; Weibo answering "cancelled" tells the listener it failed and closes the screen. */
    @Test
    public void weiboCancellingClosesTheScreen() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(WeiboShareSDK.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        final List<String> heard = new ArrayList<>();
        ShareSinaActivity.shareListener = new ShareManager.OnShareManagerListener() {
            @Override public void fail() { heard.add("fail"); }
            @Override public void success(SharePlatforms platform) { heard.add("sent"); }
        };
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareSinaActivity.class).putExtra("INTENT_CONTENT", "#my comic#");
        ActivityController<ShareSinaActivity> controller = Robolectric.buildActivity(ShareSinaActivity.class, start).create();

        Intent send = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, send.getPackage());
        assertEquals("#my comic#", send.getStringExtra(Intent.EXTRA_TEXT));
        controller.newIntent(new Intent().putExtra(BaseResponse.EXTRA_ERR_CODE, 1));
        assertEquals("[fail]", heard.toString());
        assertTrue(controller.get().isFinishing());
    }

    /** The share screen rebuilt from its saved state (a rotation while Weibo is open) sends the text to Weibo no second time. */
    @Test
    public void aRestoredScreenSendsNoSecondShare() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addActivityIfNotPresent(new ComponentName(WeiboShareSDK.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareSinaActivity.class).putExtra("INTENT_CONTENT", "#my comic#");
        ActivityController<ShareSinaActivity> controller = Robolectric.buildActivity(ShareSinaActivity.class, start).setup();
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, shadowOf(controller.get()).getNextStartedActivity().getPackage());

        controller.pause().stop().recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** Without the Weibo app installed, the share screen tells the listener the share failed and closes. */
    @Test
    public void withoutWeiboTheShareFailsAndCloses() {
        final List<String> heard = new ArrayList<>();
        ShareSinaActivity.shareListener = new ShareManager.OnShareManagerListener() {
            @Override public void fail() { heard.add("fail"); }
        };
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ShareSinaActivity.class).putExtra("INTENT_CONTENT", "#my comic#");
        ShareSinaActivity activity = Robolectric.buildActivity(ShareSinaActivity.class, start).create().get();
        assertEquals("[fail]", heard.toString());
        assertTrue(activity.isFinishing());
    }
}
