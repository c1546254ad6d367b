package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertNotNull;

import androidx.preference.PreferenceFragmentCompat;

import com.raltanor.headportrait.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityNewTest {

    /** The settings screen shows its settings list in its container, with the app's rate-us entry wired. */
    @Test
    public void showsTheSettingsWithRateUsWired() {
        SetActivityNew activity = Robolectric.buildActivity(SetActivityNew.class).setup().get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.ph_container);
        assertNotNull(settings.getListView().getParent());
        assertNotNull(settings.findPreference("pref_share_app").getOnPreferenceClickListener());
    }
}
