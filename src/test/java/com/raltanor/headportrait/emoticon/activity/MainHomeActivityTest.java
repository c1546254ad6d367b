package com.raltanor.headportrait.emoticon.activity;

// The home screen as the launcher's link path opens it (a notification's userInfo), with the social
// feed served by the server replacement; the link's other targets; the first run's colour data.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.raltanor.datas.entities.skins.GenderColors;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestTouch;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.emoticon.dialog.SubscriptionActivity;
import com.raltanor.headportrait.start.Util.InitLoader;
import com.raltanor.headportrait.start.activity.FirstActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.RenderManager;
import com.raltanor.renders.SkinManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    private static Intent launcherWith(String userInfo) {
        return new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class).putExtra("userInfo", userInfo);
    }

    private static void texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A returning user opens the notification: the launcher opens the home screen, whose social tab lists the served posts. */
    @Test
    public void theLaunchersLinkOpensTheHomeScreenWithTheServedFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance().setBoolean("first_open", true);
        Robolectric.buildActivity(FirstActivity.class, launcherWith("{\"actionType\":2}")).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), home.getComponent().getClassName());
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class, home).setup().visible().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottomNav)).setSelectedItemId(R.id.nav_main_home);
        // the served posts: the catalog's, and those earlier tests sent, which may come first
        List<String> served = new ArrayList<>();
        for (Object post : AppServer.start(0).store.table("compositions").toArray()) served.add(((com.alibaba.fastjson.JSONObject) post).getString("intro"));
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 200 && java.util.Collections.disjoint(shown, served); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            shown.clear();
            texts(activity.getWindow().getDecorView(), shown);
        }
        assertTrue(shown.toString(), !java.util.Collections.disjoint(shown, served));
    }

    /** The daily push (actionType 2) opens the home screen on its New today page, the pager's second. */
    @Test
    public void theDailyPushOpensTheHomeOnNewToday() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance().setBoolean("first_open", true);
        Robolectric.buildActivity(FirstActivity.class, launcherWith("{\"actionType\":2}")).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        MainHomeActivity activity = Robolectric.buildActivity(MainHomeActivity.class, home).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** A notification's link opens its screen once: the launcher recreated with the same intent (a rotation) goes on without opening it again. */
    @Test
    public void theLaunchersLinkOpensItsScreenOnlyOnce() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesManager.getInstance().setBoolean("first_open", true);
        org.robolectric.android.controller.ActivityController<FirstActivity> launcher =
                Robolectric.buildActivity(FirstActivity.class, launcherWith("{\"actionType\":0}")).setup();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        launcher.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertTrue(next.toString(), next.getComponent() == null || !SubscriptionActivity.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    /** The link's other targets: a content word opens the search with it, 0 the subscription, 3 the message list's route; text that isn't a link gives none. */
    @Test
    public void theLinksActionTypesPickTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        FirstActivity launcher = Robolectric.buildActivity(FirstActivity.class).get();
        Intent content = launcher.buildLaunchIntent(app, "{\"actionType\":1,\"parameter\":\"cat\"}");
        assertEquals("cat", content.getStringExtra("content"));
        assertEquals(SubscriptionActivity.class.getName(), launcher.buildLaunchIntent(app, "{\"actionType\":0}").getComponent().getClassName());
        assertEquals("3", launcher.buildLaunchIntent(app, "{\"actionType\":3}").getStringExtra("actiontype"));
        assertNull(launcher.buildLaunchIntent(app, "{\"actionType\":7}"));
        assertNull(launcher.buildLaunchIntent(app, ""));

        Robolectric.buildActivity(MainHomeActivity.class, content).setup();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(EmoticonSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("cat", search.getStringExtra("content"));
    }

    /** The first run's background init reads the shipped render colours: one per face race (white, dark, wheat), with the tints the renderer sets. */
    @Test
    public void theFirstRunsInitLoadsTheRenderColours() {
        Application app = RuntimeEnvironment.getApplication();
        InitLoader.load(app);
        SkinManager skins = SkinManager.ins(DataManager.Inst(app), app);
        assertEquals(1, skins.getColorByRenderIndex(1));
        GenderColors dark = skins.getGenderColor(skins.getColorByRenderIndex(1));
        assertEquals("120,80,60", dark.femaleColor.iconRGBColor);
        assertTrue(dark.maleColor.skinMap.keySet().containsAll(Arrays.asList("face_shade", "face_skin", "lip_color", "pifu")));
        assertEquals(6, RenderManager.ColorArrToFloatArr(dark.maleColor.bodyMap.get("pifu")).length);
    }

    /** A new user's home shows the camera guide; its close button ignores a tap in the guide's first two seconds, and closes it after them. */
    @Test
    public void theCameraGuidesCloseButtonWorksOnlyAfterTwoSeconds() {
        Robolectric.buildActivity(MainHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        android.app.Dialog guide = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View close = guide.findViewById(R.id.iv_btn_close);
        TestTouch.tap(close);
        assertTrue(guide.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        TestTouch.tap(close);
        assertFalse(guide.isShowing());
    }
}
