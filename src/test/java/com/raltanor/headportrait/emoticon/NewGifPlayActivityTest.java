package com.raltanor.headportrait.emoticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.activities.EntryActivity;
import com.raltanor.headportrait.emoticon.receiver.EmoticonReceiver;
import com.raltanor.headportrait.multiperson.HeadInfoBean;
import com.raltanor.headportrait.utils.EmoticonData;
import com.raltanor.headportrait.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The older emoticon player, started by its Intent (nothing in the tree starts it). The kept signature check closes
 * it in onCreate; what it does up to then and on the input it has is tested. The renderer is a refused stand-in, so
 * no frames come and the preview never opens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewGifPlayActivityTest {

    @Before
    public void givenTheUsersHeadAndNothingReceived() {
        EmoticonData.emoticons = new ArrayList();
        EmoticonData.headInfos = new ArrayList();
        EmoticonData.headInfos.add(new HeadInfoBean());
        EmoticonReceiver.emoticons = new ArrayList();
    }

    private static Emoticon emoticon(int packageId) {
        Emoticon emoticon = new Emoticon();
        emoticon.setPackageId(packageId);
        EmoticonData.emoticons.add(emoticon);
        return emoticon;
    }

    private static NewGifPlayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGifPlayActivity.class);
        NewGifPlayActivity page = Robolectric.buildActivity(NewGifPlayActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View lockBadge(NewGifPlayActivity page, int cell) {
        FrameLayout cells = (FrameLayout) page.viewPager.getChildAt(0).findViewById(cell);
        return cells.getChildAt(2);
    }

    /** Ten emoticons play four a page on three pages; the first page's locked emoticon shows its lock. */
    @Test
    public void itPagesTheEmoticonsFourAPageAndPlaysTheFirstPage() throws Exception {
        for (int i = 0; i < 10; i++) {
            emoticon(i == 1 ? 1400 : 5);
        }
        NewGifPlayActivity page = open();
        assertEquals(3, page.pageCount);
        assertEquals(3, page.viewPager.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_view_pager_container).getVisibility());

        // The first page plays on the screen's own thread, which shows the lock on the UI thread.
        TestWait.until(5000, () -> lockBadge(page, R.id.new_emoticon_cell_2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lockBadge(page, R.id.new_emoticon_cell_1).getVisibility());
    }

    /** A full last page adds no empty one, and no emoticons give no page. */
    @Test
    public void pagesRoundUpOnlyForAPartlyFilledLastPage() {
        for (int i = 0; i < 8; i++) {
            emoticon(5);
        }
        assertEquals(2, open().pageCount);

        EmoticonData.emoticons = new ArrayList();
        NewGifPlayActivity empty = open();
        assertEquals(0, empty.pageCount);
        assertEquals(0, empty.viewPager.getAdapter().getCount());
    }

    private static Dialog tap(NewGifPlayActivity page, int image) {
        ShadowDialog.reset();
        page.viewPager.getChildAt(0).findViewById(image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.unlock_dialog_text)).getText().toString();
    }

    /**
     * Locked packages open their gate instead of the preview: 1400 its unlock dialog, 1600 a share to WeChat, 1700
     * to Sina. A share sent from the gate unlocks 1600; the next tap passes the gate and counts it as opened.
     */
    @Test
    public void lockedPackagesOpenTheirGateAndAShareUnlocksTheWeChatOne() {
        emoticon(1400);
        emoticon(1600);
        emoticon(1700);
        NewGifPlayActivity page = open();

        assertTrue(tap(page, R.id.new_emoticon_image_1) instanceof PackageUnlockDialog);
        Dialog sina = tap(page, R.id.new_emoticon_image_3);
        assertTrue(text(sina).contains(page.getString(R.string.shared_sina)));
        Dialog weChat = tap(page, R.id.new_emoticon_image_2);
        assertTrue(text(weChat).contains(page.getString(R.string.shared_weixin)));

        PreferenceHelper preferences = new PreferenceHelper(page);
        assertEquals(0, preferences.getInt("has_share_url_to_wx"));
        weChat.findViewById(R.id.unlock_dialog_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(1, preferences.getInt("has_share_url_to_wx"));

        assertNull(tap(page, R.id.new_emoticon_image_2));
        assertEquals(2, preferences.getInt("has_share_url_to_wx"));
    }

    /** The mystical package (1100) is gated only where the language is Chinese. */
    @Test
    @Config(qualifiers = "zh")
    public void theMysticalPackageIsGatedInChinese() {
        emoticon(1100);
        NewGifPlayActivity page = open();
        assertEquals(View.VISIBLE, page.findViewById(R.id.new_gif_play_activity_bottom_cheat).getVisibility());
        assertTrue(tap(page, R.id.new_emoticon_image_1) instanceof PhotoComparator);
    }

    /**
     * With nothing received it asks whether to drop what was saved; yes clears every emoticon's saved GIF and icon.
     */
    @Test
    public void withNothingReceivedYesResetsTheSavedState() {
        Emoticon saved = emoticon(5);
        saved.setGifSaved(1);
        saved.setGifPath("/sdcard/a.gif");
        saved.setIconSaved(1);
        saved.setIconPath("/sdcard/a.icon");
        open();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, saved.getGifSaved());
        assertNull(saved.getGifPath());
        assertEquals(0, saved.getIconSaved());
        assertNull(saved.getIconPath());
    }

    /** Received emoticons of a group the user has (made in the app) open the player without the question. */
    @Test
    public void receivedEmoticonsOfTheUsersGroupOpenItWithoutTheQuestion() {
        emoticon(5);
        EmoticonReceiver.emoticons.add(new Emoticon());
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * The first back with nothing saved shows the save hint and stays; the next returns to the older home, as the
     * first does once a GIF is saved.
     */
    @Test
    public void backFirstShowsTheSaveHintThenReturnsToTheOlderHome() {
        emoticon(5);
        NewGifPlayActivity page = open();

        page.onBackPressed();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tip_for_savegif).getVisibility());
        assertNull(shadowOf(page).getNextStartedActivity());

        page.onBackPressed();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(EntryActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

        new PreferenceHelper(page).putBoolean("show_to_save_emoticon_tip", false);
        emoticon(5).setGifSaved(1);
        NewGifPlayActivity withSaved = open();
        withSaved.onBackPressed();
        assertEquals(EntryActivity.class.getName(), shadowOf(withSaved).getNextStartedActivity().getComponent().getClassName());
    }
}
