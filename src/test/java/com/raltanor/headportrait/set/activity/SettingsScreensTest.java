package com.raltanor.headportrait.set.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.notifys.NotifyService;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The settings screen as the "me" page opens it: its quick-notification row, its language row and its back arrow.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** A tap on the quick-notification row turns it off: the switch, the stored choice, the service. */
    @Test
    public void quickNotificationRowTurnsTheNotificationOff() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        Switch notify = set.findViewById(R.id.switch_open_notify);
        assertTrue(notify.isChecked());

        set.findViewById(R.id.set_opennotify).performClick();

        assertFalse(notify.isChecked());
        assertFalse(SharedPreferencesManager.getInstance().getBoolean("is_notify_quick_open", true));
        Intent stopped = shadowOf(set).getNextStoppedService();
        assertEquals(NotifyService.class.getName(), stopped.getComponent().getClassName());
    }

    /** The language row opens the language list (LanguageSetActivityTest covers the choice there). */
    @Test
    public void languageRowOpensTheLanguageList() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        set.findViewById(R.id.set_language_rl).performClick();
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(LanguageSetActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The back arrow at the top closes the settings screen. */
    @Test
    public void backArrowClosesTheSettings() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertFalse(set.isFinishing());
        set.findViewById(R.id.set_title_back).performClick();
        assertTrue(set.isFinishing());
    }
}
