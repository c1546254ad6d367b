package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.PreferenceFragmentCompat;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityNewTest {

    /** The settings screen shows its settings list in its container, with the app's share entry wired. */
    @Test
    public void showsTheSettingsWithShareWired() {
        SetActivityNew activity = Robolectric.buildActivity(SetActivityNew.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.ph_container);
        assertNotNull(settings.getListView().getParent());
        assertNotNull(settings.findPreference("pref_share_app").getOnPreferenceClickListener());
    }

    /** The share-app entry shares the app: the share sheet opens with the app's store link. */
    @Test
    public void theShareEntrySharesTheApp() {
        SetActivityNew activity = Robolectric.buildActivity(SetActivityNew.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.ph_container);
        settings.findPreference("pref_share_app").performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The language entry of the settings opens the language list. */
    @Test
    public void theLanguageEntryOpensTheLanguages() {
        SetActivityNew activity = Robolectric.buildActivity(SetActivityNew.class).setup().get();
        activity.findViewById(R.id.ll_language_set).performClick();
        assertEquals(LanguageSetActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
