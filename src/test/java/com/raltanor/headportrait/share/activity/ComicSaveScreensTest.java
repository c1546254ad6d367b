package com.raltanor.headportrait.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.R;
import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.activities.ClearWatermarkActivity;
import com.raltanor.headportrait.activities.CreditListActivity;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.changebody.OnAnimFileSavedCallback;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.comic.ImageUtil;
import com.raltanor.headportrait.comicinfo.activities.WishActivity;
import com.raltanor.headportrait.ecommerce.activity.ProductListClientActivity;
import com.raltanor.headportrait.ecommerce.operators.PackageUtil;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.set.entity.remote.LoginBean;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.request.LoginRequest;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.LoginRegisterType;
import com.raltanor.headportrait.share.SharePlatforms;
import com.raltanor.headportrait.share.view.HShareListview;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class ComicSaveScreensTest {
    private Activity from;
    private File comic;
    private Bitmap bitmap;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    /** What the app has done before a comic is saved: the launcher's Facebook set-up, the share table, the services' addresses. */
    @Before
    public void saveAComic() throws Exception {
        HShareListview.syncShareTable();
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        from = Robolectric.buildActivity(Activity.class).create().get();
        comic = new File(from.getCacheDir(), "comics/c12.png");
        comic.getParentFile().mkdirs();
        bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(comic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComicSaveHelper.SaveResult saved = new ComicSaveHelper().new SaveResult();
        saved.setFilePath(comic.getPath());
        MyActivityGroup.lastSaveResult = saved;
        ImageUtil.cacheComicBitmap(new ComicBean(), bitmap, 0); // the comic editor keeps the saved picture
    }

    private static String resource(int adRemoveWaterMark, boolean turned) {
        return resource(adRemoveWaterMark, turned, 0);
    }

    private static String resource(int adRemoveWaterMark, boolean turned, int customizable) {
        ResourceLst resource = new ResourceLst();
        resource.Customizable = customizable;
        resource.Name = "c12";
        resource.AdRemoveWaterMark = adRemoveWaterMark;
        resource.ContentExtend = new ContentExtend();
        resource.ContentExtend.IsTurn = turned;
        resource.ContentExtend.Angle = 90;
        return com.raltanor.utils.Util.toJSONString(resource);
    }

    /** The comic saved without its watermark: the screen says in which folder it lies, and back closes it. */
    @Test
    public void theClearedComicSaysWhereItWasSaved() {
        ResourceLst resource = new ResourceLst();
        resource.Name = "c12";
        resource.ContentExtend = new ContentExtend();
        SetUIManager.getinstance().entryComicSaveShareClearWatermarkActivity(from, com.raltanor.utils.Util.toJSONString(resource));
        Intent start = shadowOf(from).getNextStartedActivity();
        ComicSaveShareClearWatermarkActivity screen = Robolectric.buildActivity(ComicSaveShareClearWatermarkActivity.class, start).create().get();

        assertEquals("Saved to " + comic.getParent(), ((TextView) screen.findViewById(R.id.comic_save_path)).getText().toString());
        screen.findViewById(R.id.comic_save_goback).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The advertising save screen shows the advert's button, which opens the advert's page. */
    @Test
    public void theAdvertButtonOpensItsPage() {
        Intent start = new Intent(from, ComicSaveAdvActivity.class)
                .putExtra("SHOW_TIP_TITLE", false)
                .putExtra("RESOURCE_ID", "c12")
                .putExtra("IMAGE_PATH", comic.getPath())
                .putExtra("LINK_URL", "https://shop.example/offer/3")
                .putExtra("BOTTON_CONTENT", "See the offer");
        ComicSaveAdvActivity screen = Robolectric.buildActivity(ComicSaveAdvActivity.class, start).create().get();

        TextView button = screen.findViewById(R.id.entry_link);
        assertEquals("See the offer", button.getText().toString());
        button.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://shop.example/offer/3"), open.getData());
    }

    /**
     * The comic save screen of e-commerce countries frames the saved comic, names it without its
     * quotes, and "More" in its share grid hands the saved picture to Android's chooser.
     */
    @Test
    public void theFramedComicIsSharedThroughTheChooser() throws Exception {
        Intent start = new Intent(from, ComicSaveShareNewActivity.class) // as MyActivityGroup opens it
                .putExtra("showtiptitle", true).putExtra("PARAM_JSON", resource(0, false))
                .putExtra("resourceid", "c12").putExtra("comic_title", "\"Beach day\"");
        final ComicSaveShareNewActivity screen = Robolectric.buildActivity(ComicSaveShareNewActivity.class, start).setup().get();
        TestWait.until(5000, () -> ((ImageView) screen.findViewById(R.id.comic_complex_bg)).getDrawable() != null);
        assertEquals("Beach day", ((TextView) screen.findViewById(R.id.comic_product_name)).getText().toString());

        ComponentName app = new ComponentName("org.example.gallery", "org.example.gallery.Send");
        ShadowPackageManager packages = shadowOf(screen.getPackageManager());
        packages.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        packages.addIntentFilterForActivity(app, filter);
        GridView grid = screen.findViewById(R.id.hlv_share);
        int more = grid.getAdapter().getCount() - 1;
        assertEquals(SharePlatforms.MORE, grid.getAdapter().getItem(more));
        grid.getAdapter().getView(more, null, grid).findViewById(R.id.iv_share).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("org.example.gallery", send.getPackage());
        assertTrue(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("/c12.png"));
    }

    /** The e-commerce entry takes a comic that can go on a product to the product list, any other to the wish page. */
    @Test
    public void theShopEntryLeadsToProductsOrToAWish() throws Exception {
        for (int customizable = 1; customizable >= 0; customizable--) {
            Intent start = new Intent(from, ComicSaveShareNewActivity.class).putExtra("nd", true) // as NewCartoonActivity opens it
                    .putExtra("PARAM_JSON", resource(0, false, customizable)).putExtra("resourceid", "c12").putExtra("comic_title", "\"Beach day\"");
            final ComicSaveShareNewActivity screen = Robolectric.buildActivity(ComicSaveShareNewActivity.class, start).setup().get();
            TestWait.until(5000, () -> ((ImageView) screen.findViewById(R.id.comic_complex_bg)).getDrawable() != null);
            screen.findViewById(R.id.entry_ecomerce).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            if (customizable == 1) {
                assertEquals(ProductListClientActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("Beach day", opened.getStringExtra("intent_resourcename"));
            } else {
                assertEquals(WishActivity.class.getName(), opened.getComponent().getClassName());
                assertEquals("c12", opened.getStringExtra("CARTOONCODE"));
            }
        }
    }

    /** The comic's animation, exported for the shop with a head whose saved info is gone, closes that head (as the default head) and is saved. */
    @Test
    @Config(shadows = HeadsClosed.class)
    public void anExportedHeadWithoutItsInfoIsClosed() {
        HeadsClosed.heads.clear();
        File[] saved = new File[1];
        PackageUtil.exportAnimation("c12", new String[]{"m1"}, Arrays.asList("gone"), true, new OnAnimFileSavedCallback() {
            @Override
            public void onSaved(File file) {
                saved[0] = file;
            }

            @Override
            public void onFailed() {
            }
        });
        assertEquals(Arrays.asList("m1"), HeadsClosed.heads);
        assertTrue(saved[0] != null);
    }

    /** The animation request's encoder (native), keeping the names of the heads it closes. */
    @Implements(className = "com.raltanor.mcc.RequestEncoderNativeBridge")
    public static class HeadsClosed {
        static final List<String> heads = new ArrayList<>();

        @Implementation
        protected static long a() { return 1; }

        @Implementation
        protected static void g(long context, String headId) { heads.add(headId); }
    }

    /**
     * The other countries' save screen: with no video advert loaded, the watermark is cleared with
     * credits, and the button opens the clear-watermark screen with the server's price.
     */
    @Test
    public void withNoVideoAdvertTheWatermarkIsClearedWithCredits() throws Exception {
        Intent start = new Intent(from, ComicSaveShareForeignActivity.class)
                .putExtra("showtiptitle", false).putExtra("PARAM_JSON", resource(1, false)).putExtra("resourceid", "c12").putExtra("nd", true);
        final ComicSaveShareForeignActivity screen = Robolectric.buildActivity(ComicSaveShareForeignActivity.class, start).setup().get();
        TestWait.until(5000, () -> ((ImageView) screen.findViewById(R.id.comic_complex_bg)).getDrawable() != null);
        TextView clear = screen.findViewById(R.id.clear_watermark_btn);
        assertEquals(screen.getString(R.string.comics_saveshare_removewatermark_credits_btn), clear.getText().toString());

        clear.performClick();
        final Intent[] opened = new Intent[1];
        TestWait.until(5000, () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ClearWatermarkActivity.class.getName(), opened[0].getComponent().getClassName());
        Bundle values = opened[0].getBundleExtra(CommonUti.INIT_VALUES);
        assertEquals("c12", values.getString(CommonUti.RESOURCE_ID));
        assertTrue(values.getString(CommonUti.CLEAR_WATERMARK_PRICE_INFO).contains("watermark_cash"));
    }

    /** Signs a user the server knows in, as the sign-in screen does. */
    private static void signIn(String name, String password) throws Exception {
        new LoginRequest(RuntimeEnvironment.getApplication(), name, password, LoginRegisterType.Type.Email, null).request(new LoginRequest.ILoginInListener() {
            @Override
            public void succeed(LoginBean entity) {
            }

            @Override
            public void fail(LoginBean entity) {
            }
        });
        TestWait.until(15000, () -> UserInfoManager.isLogin() && name.equals(UserInfoManager.instance().getUserName()));
    }

    /** The clear-watermark screen as the comic screens open it: with the server's price list and the user's balance. */
    private ClearWatermarkActivity openClearWatermark(String balance) throws Exception {
        SetUIManager.getinstance().entryClearWatermarkActivity(from, "c12", "Caricature", false);
        final Intent[] opened = new Intent[1];
        TestWait.until(5000, () -> (opened[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        ClearWatermarkActivity screen = Robolectric.buildActivity(ClearWatermarkActivity.class, opened[0]).setup().get();
        assertEquals(screen.getString(R.string.comics_watermark_remove_quickpurchase_btn2, "$0.99"), ((TextView) screen.findViewById(R.id.money_buy_tv)).getText().toString());
        TextView line = screen.findViewById(R.id.credits_notice_tv);
        TestWait.until(5000, () -> screen.getString(R.string.comics_watermark_remove_loggedin_balance, balance).equals(line.getText().toString()));
        return screen;
    }

    /**
     * The clear-watermark screen stays open with its prices: "Use credits" takes the credit price from
     * the seeded buyer's 120 credits and pays the order; a user with fewer credits is offered the
     * credit packs and keeps them.
     */
    @Test
    public void theWatermarkIsClearedWithCreditsOnlyWhenTheBalanceCoversThem() throws Exception {
        server.Store store = AppServer.start(0).store;
        signIn("shop@example.org", "abc12345");
        ClearWatermarkActivity screen = openClearWatermark("120");
        assertEquals(screen.getString(R.string.comics_watermark_remove_usecredits_btn), ((TextView) screen.findViewById(R.id.credits_pay_tv)).getText().toString());
        screen.findViewById(R.id.credits_pay_con).performClick();
        JSONObject buyer = store.byId("users", 3);
        TestWait.until(5000, () -> buyer.getJSONObject("balances").getIntValue("1") == 90);
        assertTrue(store.first("orders", o -> o.getIntValue("userId") == 3 && "watermark_credit".equals(o.getString("productId"))).getBooleanValue("paid"));

        JSONObject shortUser = store.insert("users", new JSONObject().fluentPut("loginType", "Email").fluentPut("userName", "short@example.org")
                .fluentPut("password", "secret12").fluentPut("balances", new JSONObject().fluentPut("1", 10)));
        signIn("short@example.org", "secret12");
        ClearWatermarkActivity second = openClearWatermark("10");
        assertEquals(second.getString(R.string.comics_watermark_remove_loggedin_buycredits_btn), ((TextView) second.findViewById(R.id.credits_pay_tv)).getText().toString());
        second.findViewById(R.id.credits_pay_con).performClick();
        final Intent[] packs = new Intent[1];
        TestWait.until(5000, () -> (packs[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CreditListActivity.class.getName(), packs[0].getComponent().getClassName());
        assertEquals(10, shortUser.getJSONObject("balances").getIntValue("1"));
        assertEquals(0, store.count("orders", o -> o.getIntValue("userId") == shortUser.getIntValue("id")));
    }

    /**
     * The advertising variant shows a turned comic upright, and closes once the comic saved
     * without its watermark is shown.
     */
    @Test
    public void theAdvertVariantTurnsTheComicAndClosesWhenTheClearedOneShows() {
        SetUIManager.getinstance().entryComicSaveShareAdvClearWatermarkActivity(from, resource(0, true));
        Intent start = shadowOf(from).getNextStartedActivity();
        ComicSaveShareAdvClearWaterMarkActivity screen = Robolectric.buildActivity(ComicSaveShareAdvClearWaterMarkActivity.class, start).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.share_img)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertEquals(40, shown.getHeight());

        Robolectric.buildActivity(ComicSaveShareClearWatermarkActivity.class,
                new Intent(from, ComicSaveShareClearWatermarkActivity.class).putExtra("PARAM_JSON", resource(0, false))).create();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
    }
}
