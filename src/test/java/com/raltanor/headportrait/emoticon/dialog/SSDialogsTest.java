package com.raltanor.headportrait.emoticon.dialog;

// The emoticon share sheet and the dialogs shown where an advert would go (the adverts are stand-ins
// that bring none): what each dialog does by itself for a user who has not subscribed.

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestTouch;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;
import com.raltanor.headportrait.notifys.NotifyDialogActivity;
import com.raltanor.headportrait.notifys.NotifyDialogFragment;
import com.raltanor.headportrait.share.bean.SharePlatforms;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.share.view.ViewInfo;
import com.raltanor.headportrait.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SSDialogsTest {

    /**
     * A sticker tapped on the notification's sticker page opens the share sheet with its grid; the
     * refused renderer leaves the retry view up and a tap on the grid shares nothing; the close
     * button closes the sheet.
     */
    @Test
    public void theShareSheetWaitsForTheRenderAndCloses() throws Exception {
        HShareListview.syncShareTable();
        NotifyDialogActivity page = Robolectric.buildActivity(NotifyDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NotifyDialogActivity.class).putExtra("id", -1).putExtra("name", "My stickers")).setup().get();
        NotifyDialogFragment stickers = NotifyDialogFragment.Companion.newInstance(-1, 0, NotifyDialogFragment.Companion.getTYPE_JSON(), "{\"uiEmoticonBeans\":[]}");
        page.getSupportFragmentManager().beginTransaction().add(android.R.id.content, stickers).commitNow();
        UIEmoticonBean sticker = new UIEmoticonBean();
        sticker.setResourceCode("E0101");
        sticker.setFileName("E0101");
        stickers.onEmoticonClick(sticker);

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        View retry = sheet.findViewById(R.id.emoticon_theme_content_item_palygif_fail);
        for (int i = 0; i < 200 && retry.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(View.VISIBLE, retry.getVisibility());
        HShareListview grid = sheet.findViewById(R.id.shareListView);
        int more = grid.getAdapter().getCount() - 1;
        assertEquals(SharePlatforms.MORE, ((ViewInfo) grid.getAdapter().getItem(more)).getPlatform());
        grid.performItemClick(grid.getAdapter().getView(more, null, grid), more, more);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());

        sheet.findViewById(R.id.imgClose).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(sheet.isShowing());
    }

    /** The social lists' loading dialog: it stays while "saving" and closes on a tap once "saved" shows, two seconds on. */
    @Test
    public void theLoadingDialogClosesOnlyOnceSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSAdLoadingDialog loading = new SSAdLoadingDialog(activity);
        loading.show2();
        loading.layout_bg.performClick();
        assertTrue(loading.dialog.isShowing());
        assertEquals(View.VISIBLE, loading.llt_saving.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, loading.llt_saved.getVisibility());
        loading.layout_bg.performClick();
        assertFalse(loading.dialog.isShowing());
    }

    /** The save dialog shows the caller's text; a second one while it shows is refused, so the caller falls back to its toast. */
    @Test
    public void theSaveDialogShowsOnceWithTheCallersText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSAdSaveDialog saved = new SSAdSaveDialog(activity);
        assertTrue(saved.showDialogWithText("Saved to the gallery"));
        assertEquals("Saved to the gallery", ((TextView) saved.dialog.findViewById(R.id.tv_saved)).getText().toString());
        assertFalse(saved.showDialogWithText("again"));
        saved.btn_close.performClick();
        assertFalse(saved.dialog.isShowing());
    }

    /** The share screens' banner dialog shows to a user without a subscription, and not to a subscriber. */
    @Test
    public void theBannerDialogIsForUsersWithoutASubscription() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SSAdSaveDialog4Banner banner = new SSAdSaveDialog4Banner(activity);
        assertTrue(banner.showDialogWithText(activity.getString(R.string.advShow)));
        banner.btn_close.performClick();

        SharedPreferencesManager.getInstance().putInt("isSubscription", 1); // paid, set by the test alone
        assertFalse(new SSAdSaveDialog4Banner(activity).showDialogWithText(activity.getString(R.string.advShow)));
    }

    /** The share invitation tells its listener that its Share button closed it. */
    @Test
    public void theShareInvitationSaysItsShareButtonClosedIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareMojiWorldDialog invitation = new ShareMojiWorldDialog(activity) { };
        Boolean[] heard = new Boolean[1];
        invitation.setOncloseListener(isShare -> heard[0] = isShare);
        invitation.show();
        invitation.findViewById(R.id.community_share_close).performClick();
        assertEquals(Boolean.TRUE, heard[0]);
        assertFalse(invitation.isShowing());
    }

    /** The remove-watermark dialog ignores a tap on its background in its first two seconds; after them the tap closes it. */
    @Test
    public void theWatermarkDialogsBackgroundClosesItOnlyAfterTwoSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new RemoveWatermarkDialog(activity, null).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TestTouch.tap(dialog.findViewById(R.id.bgView));
        assertTrue(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestTouch.tap(dialog.findViewById(R.id.bgView));
        assertFalse(dialog.isShowing());
    }
}
