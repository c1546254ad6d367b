package com.raltanor.headportrait.start.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.camera.activity.CameraActivity;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.activity.AppBaoWebViewActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    /** The terms screen opened for contacts ("2"): Next waits for the tick, then clears the first-contacts flag and answers 1001. */
    @Test
    public void termsNextNeedsTheTickAndAnswersTheCaller() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserAgreementActivity.class).putExtra("fromActivity", "2");
        UserAgreementActivity terms = Robolectric.buildActivity(UserAgreementActivity.class, intent).setup().get();
        View next = terms.findViewById(R.id.userAgreementNextBtn);
        assertFalse(next.isEnabled());
        terms.findViewById(R.id.userAgreementRL).performClick();
        assertTrue(next.isEnabled());
        next.performClick();
        assertEquals(1001, shadowOf(terms).getResultCode());
        assertTrue(terms.isFinishing());
        assertFalse(terms.getSharedPreferences("isFirstContacts", Context.MODE_PRIVATE).getBoolean("isFirstContacts", true));
    }

    /** First start: the terms dialog brought back after Close and the no-agreement dialog's Continue shows the tick it keeps. */
    @Test
    public void termsDialogBroughtBackShowsTheKeptTick() {
        Robolectric.buildActivity(FirstActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_checkout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_continue).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        ImageView box = terms.findViewById(R.id.iv_checkout);
        assertEquals(R.drawable.userprivacy_btn_protocol_selected, shadowOf(box.getDrawable()).getCreatedFromResId());
    }

    /** The welcome's head picker lists the star faces the app ships; a tap answers with its id. */
    @Test
    public void headPickerAnswersTheTappedHead() {
        HeadChooseAct4Wel picker = Robolectric.buildActivity(HeadChooseAct4Wel.class).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recommendHeadsRV);
        RecyclerView.Adapter adapter = grid.getAdapter();
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(grid, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        row.itemView.findViewById(R.id.avatarCIV).performClick();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("star1", shadowOf(picker).getResultIntent().getStringExtra("head"));
        assertTrue(picker.isFinishing());
    }

    /** The welcome page's start button sends a new user to the camera, told it is onboarding. */
    @Test
    public void welcomeStartOpensTheOnboardingCamera() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.startButton).performClick();
        Intent camera = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("onboarding", false));
        assertTrue(welcome.isFinishing());
    }

    /** The welcome page's underlined terms and privacy links open their pages in the app's web screen. */
    @Test
    public void welcomeLinksOpenTheTermsAndPolicy() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.agreementTermsLink).performClick();
        Intent terms = shadowOf(welcome).getNextStartedActivity();
        assertEquals(AppBaoWebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals("https://app.example/termsofuse.html", terms.getStringExtra("url"));
        welcome.findViewById(R.id.agreementPrivacyLink).performClick();
        assertEquals("https://app.example/privacypolicy.html", shadowOf(welcome).getNextStartedActivity().getStringExtra("url"));
    }

    /** The splash of the public test build, past its date, shows its notice and closes before it loads. */
    @Test
    public void splashOfTheExpiredTestBuildCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        assertNotNull(ShadowToast.getLatestToast());
        assertNull(splash.findViewById(R.id.splash_container));
    }

    /** A start in China past the first run, unsubscribed, tries the splash ad; with no ad it still runs the background init. */
    @Test
    public void theSplashAdPathRunsTheBackgroundInit() throws Exception {
        SharedPreferencesManager.getInstance().setBoolean("first_open", true);
        SharedPreferencesManager.getInstance().setBoolean("FIRST_OPEN_APP", true);
        InitAppLanguage.setSystemCountryCode("CN");
        FirstActivity launcher = Robolectric.buildActivity(FirstActivity.class).setup().get();
        TestWait.until(10000, () -> launcher.asyncInitDone);
    }
}
