package com.raltanor.mshare.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareType;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareSinaActivityTest {

    /** A picture shared to Weibo: the Sina share screen hands it to the Weibo app, and Weibo's answer reaches the share's listener and closes the screen. */
    @Test
    public void aPictureGoesToWeiboAndItsAnswerCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(WeiboShareSDK.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        File picture = new File(activity.getCacheDir(), "comic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        final List<String> heard = new ArrayList<>();
        ShareObj obj = new ShareObj(ShareType.SHARE_IMAGE, picture.getPath(), null, new ShareManager.OnShareManagerListener() {
            @Override public void success(SharePlatforms platform) { heard.add("sent to " + platform); }
            @Override public void fail() { heard.add("fail"); }
        });

        ShareManager.doShare(activity, SharePlatforms.SINA, obj, ShareManager.ShareFrom.EMOTICON);
        Intent start = shadowOf(activity).getNextStartedActivity();
        ActivityController<ShareSinaActivity> controller = Robolectric.buildActivity(ShareSinaActivity.class, start).create();
        Intent send = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        controller.newIntent(new Intent().putExtra(BaseResponse.EXTRA_ERR_CODE, 0));
        assertEquals("[sent to SINA]", heard.toString());
        assertTrue(controller.get().isFinishing());
    }

    /** The Sina share screen rebuilt from its saved state (a rotation while Weibo is open) hands the share to Weibo no second time. */
    @Test
    public void aRestoredScreenSendsNoSecondShare() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(new ComponentName(WeiboShareSDK.WEIBO_PACKAGE, "com.sina.weibo.composerinde.ComposerDispatchActivity"));
        Intent start = new Intent(activity, ShareSinaActivity.class).putExtra("INTENT_CONTENT", "#my comic#");
        ActivityController<ShareSinaActivity> controller = Robolectric.buildActivity(ShareSinaActivity.class, start).setup();
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, shadowOf(controller.get()).getNextStartedActivity().getPackage());

        controller.pause().stop().recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
