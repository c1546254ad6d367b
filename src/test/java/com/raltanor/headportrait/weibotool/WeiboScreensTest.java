package com.raltanor.headportrait.weibotool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.model.FriendInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WeiboScreensTest {

    @After
    public void clearShareInfo() {
        ShareContext.shareInfo = null;
    }

    private static ArrayList<FriendInfo> friends(String... namesAndNicks) {
        ArrayList<FriendInfo> list = new ArrayList<>();
        for (int i = 0; i < namesAndNicks.length; i += 2) {
            FriendInfo f = new FriendInfo();
            f.setName(namesAndNicks[i]);
            f.setNick(namesAndNicks[i + 1]);
            list.add(f);
        }
        return list;
    }

    /** Typing filters the friends by nickname; a tapped friend goes back as an @ mention. */
    @Test
    public void searchFiltersByNicknameAndReturnsTheMention() {
        Intent intent = new Intent().putExtra("intimateFriendsList", friends("dan01", "Dan", "li", "Li Wei", "anna", "ANNA"));
        SearchFriendActivity screen = Robolectric.buildActivity(SearchFriendActivity.class, intent).create().visible().get();
        ListView list = screen.findViewById(R.id.filterfriendlist);
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) screen.findViewById(R.id.filterinput)).setText("an");
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);

        assertEquals(80, shadowOf(screen).getResultCode());
        assertEquals("@anna", shadowOf(screen).getResultIntent().getStringExtra("itemname"));
        assertTrue(screen.isFinishing());
    }

    /** The post counts what is left, takes a picked mention at the cursor, and goes to the Weibo app (here: not installed). */
    @Test
    public void shareCountsTakesMentionAndSendsToWeibo() {
        ShareContext.shareInfo = new ShareContext.ShareInfo("hi", null, null);
        Intent intent = new Intent().putExtra("friends", friends("anna", "ANNA")).putExtra("share_content", "hi").putExtra("type", 2);
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, intent).create().visible().get();
        TextView count = screen.findViewById(R.id.limitlbl);
        assertEquals("139/140", count.getText().toString());

        screen.findViewById(R.id.newaddbtn).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SearchFriendActivity.class.getName(), picker.getComponent().getClassName());
        EditText content = screen.findViewById(R.id.weibocontent);
        content.setSelection(2);
        shadowOf(screen).receiveResult(picker, 80, new Intent().putExtra("itemname", "@anna"));
        assertEquals("hi@anna ", content.getText().toString());
        assertEquals("136/140", count.getText().toString());

        screen.findViewById(R.id.weibosharebtn).performClick();
        assertEquals(screen.getString(R.string.weibo_not_install), ShadowToast.getTextOfLatestToast());
    }

    /** Opened with no extras and no share info, the post still counts what is typed. */
    @Test
    public void shareWithoutExtrasStillCounts() {
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, new Intent()).create().visible().get();
        ((EditText) screen.findViewById(R.id.weibocontent)).setText("abcd");
        assertEquals("138/140", ((TextView) screen.findViewById(R.id.limitlbl)).getText().toString());
    }

    /** Any other type goes to Android's share sheet with the post and the app's link. */
    @Test
    public void defaultTypeOpensTheShareSheet() {
        ShareContext.shareInfo = new ShareContext.ShareInfo("", null, "39.9");
        Intent intent = new Intent().putExtra("share_content", "look");
        WeiboShareActivity screen = Robolectric.buildActivity(WeiboShareActivity.class, intent).create().visible().get();
        screen.findViewById(R.id.weibosharebtn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("lookhttp://"));
    }

    /** The Tencent sign-in page loads its address and shows the progress dialog while it loads. */
    @Test
    public void signInPageLoadsWithProgress() {
        Intent intent = new Intent().putExtra("webViewUrl", "https://auth.example/authorize").putExtra("weibo_name", "tencent");
        OAuthActivity screen = Robolectric.buildActivity(OAuthActivity.class, intent).create().visible().get();
        assertEquals("https://auth.example/authorize", shadowOf(screen.webView).getLastLoadedUrl());
        shadowOf(screen.webView).getWebViewClient().onPageStarted(screen.webView, "https://auth.example/authorize", null);
        ShadowLooper.idleMainLooper();
        assertTrue(screen.progressDialog.isShowing());
        shadowOf(screen.webView).getWebViewClient().onPageFinished(screen.webView, "https://auth.example/authorize");
        ShadowLooper.idleMainLooper();
        assertTrue(!screen.progressDialog.isShowing());
    }
}
