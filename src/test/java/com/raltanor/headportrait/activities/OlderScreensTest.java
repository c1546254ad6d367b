package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.activities.adjust.CView;
import com.raltanor.headportrait.createavatar.activities.AlbumListActivity;
import com.raltanor.headportrait.daohang.NewbieGuideUtil;
import com.raltanor.headportrait.dressing.DressingUtil;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.helpers.PopUpSelectGenderDialog;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.utils.PreferenceHelper;
import com.raltanor.headportrait.utils.ScreenUtil;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.customviews.HomeBottomStorke;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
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

    /** A signed-in user's balance line reads at 4.5:1 or more on the white page: red with no credits, grey with some. */
    @Test
    public void theSignedInBalanceLineIsReadable() throws Exception {
        server.AppServer.start(0);
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "balance-reader");
        int[] colours = new int[2];
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent()
                    .putExtra(CommonUti.CREDIT_LIST_INFO, "{\"StatusCode\":0,\"CreditLst\":[{\"PlatFormID\":\"c1\",\"price\":1.99,\"unitMark\":\"$\",\"ProCount\":10}]}")
                    .putExtra(CommonUti.USER_CREDITS, i == 0 ? "0" : "12")
                    .putExtra(CommonUti.ENTRY_TYPE, "MyActivityGroup");
            CreditListActivity credits = Robolectric.buildActivity(CreditListActivity.class, intent).setup().get();
            colours[i] = ((TextView) credits.findViewById(R.id.credits_notice_tv)).getCurrentTextColor();
            assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(colours[i], android.graphics.Color.WHITE) >= 4.5);
        }
        assertTrue(colours[0] != colours[1]);
    }

    /** The Me page's Credits row opens the server's three packs; a tap orders its pack, which stays unpaid (no store billing here). */
    @Test
    public void theMePagesCreditsRowOpensThreePacksAndATapOrdersOne() throws Exception {
        server.Store store = server.AppServer.start(0).store;
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "credit-buyer");
        PersonalCenterActivity me = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        me.findViewById(R.id.set_credits_pay).performClick();
        TestWait.until(5000, () -> shadowOf(me).peekNextStartedActivity() != null);
        CreditListActivity credits = Robolectric.buildActivity(CreditListActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();

        assertEquals("$0.99", text(credits, R.id.credits_pay_btn));
        assertEquals("$3.99", text(credits, R.id.credits_pay_btn_2));
        assertEquals("$6.99", text(credits, R.id.credits_pay_btn_3));
        credits.findViewById(R.id.credits_pay_btn_3).performClick();
        int buyer = UserInfoManager.instance().getUserIntId();
        TestWait.until(5000, () -> store.count("orders", o -> o.getIntValue("userId") == buyer && "credit_1000".equals(o.getString("productId"))
                && !o.getBooleanValue("paid")) == 1);
    }

    /** A style tag tapped in the style dialog goes first in the stored interest list when confirmed. */
    @Test
    public void chosenStyleIsStoredFirst() throws InterruptedException {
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

    /** The sticker test screen shows its three stickers, two of them from one bitmap, kept inside the view once it is laid out. */
    @Test
    public void stickerTestScreenShowsThreeStickers() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        CView view = screen.findViewById(R.id.view);
        ShadowLooper.idleMainLooper();

        assertEquals(3, view.items.size());
        assertSame(view.items.get(0).bitmap, view.items.get(1).bitmap);
        float[] at = new float[9];
        view.items.get(2).matrix.getMatrix().getValues(at);
        assertTrue(at[Matrix.MTRANS_X] <= view.getWidth() && at[Matrix.MTRANS_Y] <= view.getHeight());
    }

    /** The welcome view tells which of its three areas was tapped: top above the middle's slanted edge, middle below it, bottom under the middle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy shadow of BitmapRegionDecoder needs options the view leaves null
    public void welcomeViewTellsTheAreaTapped() {
        PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());
        prefs.putInt("screen_width", 720);
        prefs.putInt("screen_height", 1280);
        WelcomeView welcome = new WelcomeView(RuntimeEnvironment.getApplication(), null);
        int bottomY = welcome.getBitmapRes();
        List<String> taps = new ArrayList<>();
        welcome.setICallback(new TouchCallback() {
            public void onTopAreaClick() { taps.add("top"); }
            public void onMiddleAreaClick() { taps.add("middle"); }
            public void onBottomAreaClick() { taps.add("bottom"); }
        });

        for (int y : new int[]{0, welcome.midY + 1, bottomY}) {
            welcome.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
            welcome.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
        }
        assertEquals(Arrays.asList("top", "middle", "bottom"), taps);
    }

    /** The photo's adjust screen, as the gender dialog opens it for the dressing editor: the gender and age tapped are the dressing's. */
    @Test
    public void adjustScreenTakesGenderAndAge() {
        Activity camera = Robolectric.buildActivity(Activity.class).setup().get();
        CameraActivity.toType = 1;
        CameraActivity.resultBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        int dressingValue = DressingUtil.dressingValue;
        NewbieGuideUtil.USER_AGE_SLECTOR age = NewbieGuideUtil.userAgeSelector;
        try {
            new PopUpSelectGenderDialog(camera).openAdjustActivity();
            Intent started = shadowOf(camera).getNextStartedActivity();
            AdjustActivity4NewDressing adjust = Robolectric.buildActivity(AdjustActivity4NewDressing.class, started).setup().get();

            adjust.findViewById(R.id.iv_gender_man).performClick();
            adjust.findViewById(R.id.adjust_age_child_iv).performClick();
            assertEquals(0, DressingUtil.dressingValue);
            assertEquals(NewbieGuideUtil.USER_AGE_SLECTOR.AGE_CHILD, NewbieGuideUtil.userAgeSelector);
        } finally {
            CameraActivity.toType = 0;
            CameraActivity.resultBitmap = null;
            DressingUtil.dressingValue = dressingValue;
            NewbieGuideUtil.userAgeSelector = age;
        }
    }

    /** Entered with the heads' animations already made (from the adjust screen), the gender dialog lets the calling screen close. */
    @Test
    public void cachedEntryLetsTheCallerClose() {
        final Activity adjust = Robolectric.buildActivity(Activity.class).setup().get();
        int entryType = SharedPreferencesManager.getInstance().getInt2("current_entry_type");
        SharedPreferencesManager.getInstance().putInt("current_entry_type", 2);
        try {
            new PopUpSelectGenderDialog(adjust).enter(true, false, new OnEnterFunctionListener() {
                @Override
                public void beforeEnter() {
                    adjust.finish();
                }
            });
            assertTrue(adjust.isFinishing());
        } finally {
            SharedPreferencesManager.getInstance().putInt("current_entry_type", entryType);
        }
    }

    /** The background camera of the sign screen asks for the camera (and storage) before it shows a picture. */
    @Test
    public void backgroundCameraAsksForTheCamera() {
        ChangeBgCameraActivity camera = Robolectric.buildActivity(ChangeBgCameraActivity.class).setup().get();

        ShadowActivity.PermissionsRequest request = shadowOf(camera).getLastRequestedPermission();
        assertEquals(10005, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
    }

    /**
     * The older camera (EntryActivity opens it): with the camera granted it asks only for storage and
     * its album button opens the album once storage is granted; with the camera refused it asks for
     * the camera and its album button opens nothing.
     */
    @Test
    public void olderCameraFollowsItsPermissions() {
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.CAMERA);
        CameraActivity granted = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(shadowOf(granted).getLastRequestedPermission().requestedPermissions));
        app.grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        granted.findViewById(R.id.localtion_picture).performClick();
        assertEquals(AlbumListActivity.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());

        app.denyPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraActivity refused = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(10005, shadowOf(refused).getLastRequestedPermission().requestCode);
        while (shadowOf(refused).getNextStartedActivity() != null) ; // the permission request itself
        refused.findViewById(R.id.localtion_picture).performClick();
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
    }

    /** The photo taken for the sign screen's background is offered with no filter first, then the four filters. */
    @Test
    public void backgroundPhotoIsOfferedWithItsFilters() {
        Robolectric.buildActivity(CreateActivity.class).create(); // the sign screen the photo is for (it closes without the editor)
        CreateActivity.instance.bgBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        ChangeBgConfirmActivity confirm = Robolectric.buildActivity(ChangeBgConfirmActivity.class).setup().get();
        RecyclerView filters = confirm.findViewById(R.id.change_bg_recyclerview);
        filters.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 720, 200);

        assertEquals(5, filters.getAdapter().getItemCount());
        assertEquals(confirm.getString(R.string.comics_create_background_filters_nofilter),
                ((TextView) filters.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycler_filter_text)).getText().toString());
    }

    /** Going back from the background photo leaves the sign screen's background in use, not recycled. */
    @Test
    public void backgroundPhotoBackKeepsTheSignScreensBackground() {
        Robolectric.buildActivity(CreateActivity.class).create(); // the sign screen the photo is for (it closes without the editor)
        Bitmap background = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        CreateActivity.instance.bgBitmap = background;
        ActivityController<ChangeBgConfirmActivity> confirm = Robolectric.buildActivity(ChangeBgConfirmActivity.class).setup();
        confirm.get().findViewById(R.id.change_bg_back_iv).performClick();
        confirm.pause().stop().destroy();

        assertFalse(background.isRecycled());
    }

    /** The older gallery picker asks for a picture, and hands the one picked, sampled down to the screen's width, to the adjust screen as the camera does. */
    @Test
    public void galleryPickGoesToTheAdjustScreen() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media.example/images/7");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        CameraActivity.toType = 1;
        try {
            GetLocalPicActivity picker = Robolectric.buildActivity(GetLocalPicActivity.class).setup().get();
            ShadowActivity.IntentForResult asked = shadowOf(picker).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
            assertEquals("image/*", asked.intent.getType());

            shadowOf(picker).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(picked));

            assertEquals(AdjustActivity4NewDressing.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
            assertEquals(ScreenUtil.getScreenWidth(), CameraActivity.resultBitmap.getWidth());
            assertEquals(ScreenUtil.getScreenWidth() * 3 / 4, CameraActivity.resultBitmap.getHeight());
        } finally {
            CameraActivity.toType = 0;
            CameraActivity.resultBitmap = null;
            CameraActivity.photoBitmap = null;
        }
    }

    /** The home's bottom stroke dims the picture under it and outlines it in white. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBottomStrokeDimsThePictureUnderItAndOutlinesItInWhite() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        HomeBottomStorke stroke = new HomeBottomStorke(screen, null);
        stroke.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        stroke.layout(0, 0, 100, 40);
        Bitmap picture = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(128, 128, 128));
        stroke.draw(new Canvas(picture));
        assertTrue(Color.red(picture.getPixel(50, 20)) < 100); // 40 % black over the grey
        assertEquals(Color.WHITE, picture.getPixel(2, 20)); // the outline, 2 px in from the left edge
    }
}
