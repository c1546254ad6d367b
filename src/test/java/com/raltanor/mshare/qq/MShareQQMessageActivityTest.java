package com.raltanor.mshare.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.raltanor.headportrait.share.ShareManager;
import com.raltanor.headportrait.share.ShareObj;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.ShareType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MShareQQMessageActivityTest {

    /** A link shared to QQ: the QQ share screen hands the text to the QQ app, the share's listener hears it went, the screen closes. */
    @Test
    public void aLinkGoesToTheQQAppAndTheScreenCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        ComponentName qq = new ComponentName(com.tencent.tauth.Tencent.QQ_PACKAGE, "com.tencent.mobileqq.activity.JumpActivity");
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        packages.addActivityIfNotPresent(qq);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        filter.addDataType("text/plain");
        packages.addIntentFilterForActivity(qq, filter);
        final List<String> heard = new ArrayList<>();
        ShareObj link = new ShareObj(ShareType.SHARE_LINK, null, "https://share.example/c/9", "my comic", new ShareManager.OnShareManagerListener() {
            @Override public void success(SharePlatforms platform) { heard.add("sent to " + platform); }
            @Override public void fail() { heard.add("fail"); }
        });

        ShareManager.doShare(activity, SharePlatforms.QQ, link, ShareManager.ShareFrom.COMIC);
        Intent start = shadowOf(activity).getNextStartedActivity();
        MShareQQMessageActivity screen = Robolectric.buildActivity(MShareQQMessageActivity.class, start).create().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.tencent.tauth.Tencent.QQ_PACKAGE, send.getPackage());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).endsWith("my comic https://share.example/c/9"));
        assertEquals("[sent to QQ]", heard.toString());
        assertTrue(screen.isFinishing());
    }

    /** A QQ share error that arrives after the share's result was already reported (no callback left) closes the share screen without a crash. */
    @Test
    public void anErrorAfterTheResultClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Intent start = new Intent(activity, MShareQQMessageActivity.class)
                .putExtra("ACTIVITYTYPE", "TYPE_URL").putExtra("ShareConent", "my comic").putExtra("ShareUrl", "https://share.example/c/9");
        MShareQQMessageActivity screen = Robolectric.buildActivity(MShareQQMessageActivity.class, start).create().get();
        TencentControl.shareCallback = null;

        new QQShareListener(activity).onError(new com.tencent.tauth.UiError(-4, "share failed", "network error"));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
    }

    /** A picture set as the QQ avatar while the user is signed in to QQ: the user stays signed in. */
    @Test
    public void settingTheAvatarWhileSignedInKeepsTheSession() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        TencentControl control = new TencentControl(activity);
        TencentControl.tencent.setAccessToken("qq-token", "3600");
        TencentControl.tencent.setOpenId("qq-user");
        java.io.File picture = java.io.File.createTempFile("avatar", ".png");
        try {
            control.setQQAvatar(picture.getPath());
            shadowOf(Looper.getMainLooper()).idle();

            assertTrue(TencentControl.isLogin());
        } finally {
            TencentControl.tencent.logout(activity);
        }
    }
}
