package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FacebookInitProvider;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The older launcher hands a link on to the splash screen and closes. */
    @Test
    public void launcherHandsTheLinkToTheSplash() {
        Uri link = Uri.parse("headportrait://comic/155");
        ActivityController<FirstActivity> launcher = Robolectric.buildActivity(FirstActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();

        Intent started = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getParcelableExtra("JUMPDATA_DATA_PARAM"));
        assertTrue(launcher.get().isFinishing());
    }

    /** The public test build is past its date: the splash screen shows its notice and closes before it loads. */
    @Test
    public void splashOfTheExpiredTestBuildCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertNotNull(ShadowToast.getLatestToast());
        assertTrue(splash.isFinishing());
        assertEquals(null, splash.findViewById(R.id.splash_layout));
    }

    /** The credit packs the comic editor hands over show their prices and counts, and the notice asks a guest to sign in. */
    @Test
    public void creditPacksShowTheirPricesAndCounts() {
        Intent intent = new Intent()
                .putExtra(CommonUti.CREDIT_LIST_INFO, "{\"StatusCode\":0,\"CreditLst\":["
                        + "{\"PlatFormID\":\"c1\",\"price\":1.99,\"unitMark\":\"$\",\"ProCount\":10},"
                        + "{\"PlatFormID\":\"c2\",\"price\":4.5,\"unitMark\":\"$\",\"ProCount\":30},"
                        + "{\"PlatFormID\":\"c3\",\"price\":9,\"unitMark\":\"$\",\"ProCount\":80}]}")
                .putExtra(CommonUti.USER_CREDITS, "0")
                .putExtra(CommonUti.ENTRY_TYPE, "MyActivityGroup");
        CreditListActivity credits = Robolectric.buildActivity(CreditListActivity.class, intent).setup().get();

        assertEquals("$1.99", text(credits, R.id.credits_pay_btn));
        assertEquals("$4.50", text(credits, R.id.credits_pay_btn_2));
        assertEquals("$9.00", text(credits, R.id.credits_pay_btn_3));
        assertEquals("80", text(credits, R.id.credits_count_tv_3));
        assertEquals(credits.getString(R.string.comics_watermark_remove_notloggedin_header2), text(credits, R.id.credits_notice_tv));
    }

    /** A style tag tapped in the style dialog goes first in the stored interest list when confirmed. */
    @Test
    public void chosenStyleIsStoredFirst() throws InterruptedException {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.raltanor.headportrait.FacebookInitProvider"); // as Android creates it at the start: the dialog's Facebook event needs the SDK
        Intent intent = new Intent().putExtra("like_style_bean_LIST",
                "[{\"TagId\":3,\"TagName\":\"Funny\"},{\"TagId\":7,\"TagName\":\"Cute\"}]");
        ComicLikeStyleDialogActivity dialog = Robolectric.buildActivity(ComicLikeStyleDialogActivity.class, intent).setup().get();
        RecyclerView grid = dialog.findViewById(R.id.clsd_style_recycler);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);

        View cute = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Cute", ((TextView) cute.findViewById(R.id.clsd_item_name_text)).getText().toString());
        cute.findViewById(R.id.clsd_item_click_layout).performClick();
        Thread.sleep(600);
        dialog.findViewById(R.id.clsd_style_btn).performClick();

        assertEquals("[7,3]", SharedPreferencesManager.getInstance().getString("interest_list"));
    }

    /** The style screen keeps the style tapped as the "style" preference. */
    @Test
    public void styleTappedIsKept() {
        StyleActivity style = Robolectric.buildActivity(StyleActivity.class).setup().get();
        style.findViewById(R.id.layout_style_one).performClick();

        assertEquals(1, SharedPreferencesManager.getInstance().getInt("style"));
    }

    /** The course page's launch button opens WeChat where it is installed. */
    @Test
    public void courseLaunchOpensWeChat() {
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(weChat, filter);
        WXLaunchMCCourse course = Robolectric.buildActivity(WXLaunchMCCourse.class).setup().get();

        course.findViewById(R.id.iv_wx_mc_course_launch).performClick();

        assertEquals("com.tencent.mm", shadowOf(course).getNextStartedActivity().getComponent().getPackageName());
    }
}
