package com.raltanor.headportrait.notifys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.set.activity.SetActivity;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppServer;

/**
 * The quick notification (NotifyService, started from the settings' switch) and the sticker page
 * its entries open (NotifyDialogActivity, with the entry's id and name).
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyJobsTest {

    /** The service posts the notification with its own row of entries. */
    @Test
    public void serviceShowsTheQuickNotification() {
        Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(8765);
        assertNotNull(shown);
        assertEquals(R.layout.layout_notification_notify, shown.contentView.getLayoutId());
    }

    /** An entry opens the page under its name; the settings button there opens the settings. */
    @Test
    public void entryOpensItsPageAndSettingsAreOneTapAway() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), NotifyDialogActivity.class)
                .putExtra("id", -1).putExtra("name", "My stickers");
        NotifyDialogActivity page = Robolectric.buildActivity(NotifyDialogActivity.class, entry).setup().get();
        assertEquals("My stickers", ((TextView) page.findViewById(R.id.tv_center)).getText().toString());

        page.findViewById(R.id.iv_right).performClick();
        assertEquals(SetActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A category entry (Emoticons, 340) lists its bundled packs as tabs. */
    @Test
    public void categoryEntryListsItsPacks() {
        Intent entry = new Intent(RuntimeEnvironment.getApplication(), NotifyDialogActivity.class)
                .putExtra("id", 340).putExtra("name", "Emoticons");
        NotifyDialogActivity page = Robolectric.buildActivity(NotifyDialogActivity.class, entry).setup().get();
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Smiles", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_item_tab_title)).getText().toString());
    }

    /** The notification's close button turns it off: the choice is stored and the service stops. */
    @Test
    public void closeButtonTurnsTheQuickNotificationOff() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        try {
            new NotifyReceiver().onReceive(app, new Intent(app, NotifyReceiver.class).setAction("closeNotify"));
            assertEquals(false, SharedPreferencesManager.getInstance().getBoolean("is_notify_quick_open", true));
            assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            SharedPreferencesManager.getInstance().putBoolean("is_notify_quick_open", true);
        }
    }

    /** A signed-in user's own stickers with the server out of reach: the spinner goes and the retry panel shows. */
    @Test
    public void myStickersOfferARetryWhenTheyCannotLoad() throws Exception {
        AppServer.start(0);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "notify-offline");
        String setting = System.getProperty("headportrait.server");
        System.setProperty("headportrait.server", "127.0.0.1:1");
        try {
            Intent entry = new Intent(RuntimeEnvironment.getApplication(), NotifyDialogActivity.class)
                    .putExtra("id", -1).putExtra("name", "My stickers");
            NotifyDialogActivity page = Robolectric.buildActivity(NotifyDialogActivity.class, entry).setup().get();
            TestWait.until(5000, () -> page.findViewById(R.id.no_net_layout) != null
                    && page.findViewById(R.id.no_net_layout).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, page.findViewById(R.id.progress_bar).getVisibility());
        } finally {
            System.setProperty("headportrait.server", setting);
        }
    }
}
