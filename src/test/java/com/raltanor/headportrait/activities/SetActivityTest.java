package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void showsTheVersionAndOpensHelpFeaturesAndSuggestions() {
        PreferenceHelper preferences = new PreferenceHelper(RuntimeEnvironment.getApplication());
        preferences.putString("Help", "http://help.example/?app=hp");
        preferences.putString("MomanCameraFeaturesUrl", "http://help.example/features");
        preferences.putInt("features_code", 4);
        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.config_text_version_value)).getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.config_iv_features_badge).getVisibility());

        settings.findViewById(R.id.config_layout_help).performClick();
        Intent help = shadowOf(settings).getNextStartedActivity();
        assertEquals(AppBaoWebViewActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("http://help.example/?app=hp&version=1", help.getStringExtra("url"));

        settings.findViewById(R.id.config_layout_features).performClick();
        assertEquals("http://help.example/features", shadowOf(settings).getNextStartedActivity().getStringExtra("url"));
        assertEquals(View.GONE, settings.findViewById(R.id.config_iv_features_badge).getVisibility());
        assertEquals(4, preferences.getInt("features_lastcode"));

        settings.findViewById(R.id.config_feedback_layout).performClick();
        assertEquals(SuggestionActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
