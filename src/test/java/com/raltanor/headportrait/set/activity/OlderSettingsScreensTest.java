package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLRequest;
import com.raltanor.headportrait.language.control.CountryTelManager;
import com.raltanor.headportrait.ecommerce.enties.local.CountryBean;
import com.raltanor.headportrait.set.util.CommonUti;
import com.raltanor.headportrait.set.util.CountryMaster;
import com.raltanor.headportrait.start.activity.FirstActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * Older settings screens (they close on the failed signature check as they open; what they set
 * up before is tested): the feedback contact, the comic subtitle switches, the join-us page.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsScreensTest {

    @Test
    public void theFeedbackContactIsKeptAndShownAgain() {
        ContactsActivity page = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.umeng_fb_contact_info)).setText("reach-me@example.org");
        page.findViewById(R.id.umeng_fb_save).performClick();
        assertEquals("reach-me@example.org", new FeedbackAgent(page).getUserInfo().getContact().get("text"));

        ContactsActivity again = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        assertEquals("reach-me@example.org", ((EditText) again.findViewById(R.id.umeng_fb_contact_info)).getText().toString());
    }

    @Test
    public void subtitleSwitchesAreStored() {
        ImageSaveActivity page = Robolectric.buildActivity(ImageSaveActivity.class).setup().get();
        page.findViewById(R.id.set_image_subtitles_show_text).performClick();
        page.findViewById(R.id.set_image_subtitles_save_text).performClick();
        assertEquals(ImageSaveActivity.hide_comic_subtitle, SharedPreferencesManager.getInstance().getString("show_comic_subtitles"));
        assertEquals(ImageSaveActivity.save_comic_subtitle, SharedPreferencesManager.getInstance().getString("save_comic_subtitles"));
    }

    /** The page's address is the URL config's JoinUsWebsite, as the config parser stores it. */
    @Test
    public void joinUsOpensTheConfiguredPageWithTheAppsLanguageAndVersion() throws Exception {
        String page = "http://127.0.0.1:" + AppServer.start(0).port() + "/join?app=1";
        SharedPreferencesManager.getInstance().putString("https_JoinUsWebsite", page);
        FollowUsActivity screen = Robolectric.buildActivity(FollowUsActivity.class).setup().get();
        WebView web = (WebView) ((RelativeLayout) screen.findViewById(R.id.webview)).getChildAt(0);
        String loaded = shadowOf(web).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(page + "&lang=en&ver="));
        assertTrue(loaded, loaded.endsWith("&platform=Android&versionName=" + com.raltanor.headportrait.utils.Util.getVersionName(RuntimeEnvironment.getApplication())));
    }

    /** The storage-permission screen is titled after the page that sent it (the album here). */
    @Test
    public void theStorageScreenIsTitledAfterThePageThatSentIt() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoragePermissionActivity.class)
                .putExtra(StoragePermissionActivity.JUMP_TYPE, StoragePermissionActivity.JUMP_ALBUM);
        StoragePermissionActivity page = Robolectric.buildActivity(StoragePermissionActivity.class, open).setup().get();
        assertEquals(page.getString(R.string.set_album), ((TextView) page.findViewById(R.id.t_storage_permission_title)).getText().toString());
    }

    /** Sign-in's country list: a typed name narrows it; the country tapped goes back with its dialling code. */
    @Test
    public void aCountryFoundByNameGoesBackToSignIn() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CountrySelectActivity.class)
                .putExtra(CommonUti.EntryActivityType, CommonUti.EntryActivityType_login);
        CountrySelectActivity page = Robolectric.buildActivity(CountrySelectActivity.class, open).setup().get();
        ((EditText) page.findViewById(R.id.filter_edit)).setText("Brazil");
        ListView list = page.findViewById(R.id.country_lvcountry);
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(CountryMaster.resultCountryCode, shadowOf(page).getResultCode());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals("55", result.getStringExtra(CountryMaster.countryPrefix));
        assertEquals(LoginActivity.class.getName(), result.getComponent().getClassName());
    }

    /** After the app's start, sign-up's area code lists the server's dialling codes; the country tapped goes back with its code. */
    @Test
    public void aServedDiallingCodeGoesBackToSignUp() throws Exception {
        AppServer.start(0);
        SharedPreferencesManager.getInstance().setBoolean("first_open", true); // the terms were accepted on an earlier start
        Robolectric.buildActivity(FirstActivity.class).setup();
        TestWait.until(5000, () -> AllJsonURLRequest.IsInited);
        RegisterActivity signUp = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        signUp.findViewById(R.id.set_tel_code).performClick();
        Intent open = shadowOf(signUp).getNextStartedActivity();
        CountryTelCodeActivity page = Robolectric.buildActivity(CountryTelCodeActivity.class, open).setup().get();
        ListView list = page.findViewById(R.id.country_lvcountry);
        TestWait.until(5000, () -> list.getAdapter().getCount() != 0);
        int china = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("China".equals(((CountryBean) list.getAdapter().getItem(i)).countryName)) {
                china = i;
            }
        }
        list.performItemClick(list.getAdapter().getView(china, null, list), china, china);
        assertEquals(CountryTelManager.RESULT_TEL_CODE, shadowOf(page).getResultCode());
        assertEquals("86", shadowOf(page).getResultIntent().getStringExtra(CountryTelManager.KEY_TEL_CODE));
        assertEquals(RegisterActivity.class.getName(), shadowOf(page).getResultIntent().getComponent().getClassName());
    }

    /** Offline, the network check says so and pings nothing (online it pings the code's own addresses, which no test calls). */
    @Test
    public void theNetworkCheckTellsOfNoNetwork() {
        android.net.ConnectivityManager connectivity = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CheckNetWorkActivity page = Robolectric.buildActivity(CheckNetWorkActivity.class).setup().get();
        assertEquals(page.getString(R.string.set_settings_check_net_work_unavailable), ((TextView) page.findViewById(R.id.set_check_net_work_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.set_check_net_no_net_layout).getVisibility());
        assertEquals(android.view.View.GONE, page.findViewById(R.id.set_check_net_check_layout).getVisibility());
    }

    /** The rating page opens the configured rating address, telling it whether this is the first visit. */
    @Test
    public void theRatingPageTellsItsFirstVisit() {
        AllJsonURLRequest.initDefaultConfig(RuntimeEnvironment.getApplication());
        RatingActivity first = Robolectric.buildActivity(RatingActivity.class).setup().get();
        String url = shadowOf((WebView) first.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(SharedPreferencesManager.getInstance().getString("Rating_Url") + "?imei=") && url.endsWith("&first=true"));
        RatingActivity again = Robolectric.buildActivity(RatingActivity.class).setup().get();
        assertTrue(shadowOf((WebView) again.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("&first=false"));
    }
}
