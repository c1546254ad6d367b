package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.util.HtmlActivity;
import com.raltanor.headportrait.set.util.PublicHtmlActivity;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.share.view.ViewInfo;

import com.raltanor.headportrait.anewrequests.requests.RequestManage;
import com.raltanor.networks.ServerErrorTypes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The "me" page's invitation row: a signed-in user gets the share grid of the invite-a-friend
 * platforms that are installed (WeChat here), after the Save entry. (A guest's choice goes through
 * a dialog, which the failed signature check of the older screens keeps from showing.) Its shop
 * entries show in a country the shop sells to, and its Coupons row opens the coupons page.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @Test
    public void invitationSharesThroughTheInstalledInvitePlatforms() throws Exception {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = SharePlatforms.WEIXIN_FRIENDS.getPackageName();
        HShareListview.syncShareTable(); // as the home screen does when it opens
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        shadowOf(me.getPackageManager()).installPackage(weChat);

        final boolean[] done = new boolean[1];
        RequestManage.Inst(RuntimeEnvironment.getApplication()).login("MOBPHONE", "inviter", "secret", new RequestManage.OnLoginListerner() {
            @Override
            public void onSuccse() {
                done[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        });
        GridView grid = me.findViewById(R.id.listView);
        TestWait.until(5000, () -> done[0]);

        me.findViewById(R.id.invite_authentication).performClick();
        TestWait.until(5000, () -> grid.getAdapter() != null);
        assertNotNull(grid.getAdapter());
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(SharePlatforms.WEIXIN_FRIENDS, ((ViewInfo) grid.getAdapter().getItem(1)).getPlatform());
    }

    /** The shop's entries (my orders, cart) show in a country the URL config lists: the host's, the United States. */
    @Test
    public void theShopsEntriesShowInACountryTheShopSellsTo() {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication()); // as the launcher loads it
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, me.findViewById(R.id.ecommerce_order_layout).getVisibility());
    }

    /** The Coupons row of a signed-in user opens the coupons page at the URL config's address. */
    @Test
    public void theCouponsRowOpensTheCouponsPage() throws Exception {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication()); // as the launcher loads it
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "coupon-holder");
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        me.findViewById(R.id.set_quan).performClick();

        HtmlActivity page = Robolectric.buildActivity(PublicHtmlActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.content_web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http") && url.contains("/My_Coupons_Html?lang="));
    }
}
