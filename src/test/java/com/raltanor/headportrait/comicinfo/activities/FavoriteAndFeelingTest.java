package com.raltanor.headportrait.comicinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.beans.remotes.Item;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.RenderUtil;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FavoriteAndFeelingTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    /**
     * The favorites open on their comic and emoticon tabs; the edit button turns edit mode on (the
     * delete button shows) and back turns it off again. The lists themselves wait for the render
     * thread, which the refused renderer never starts.
     */
    @Test
    public void theFavoritesOpenOnTwoTabsAndBackLeavesEditMode() {
        synchronized (RenderUtil.class) { // the render thread waits for its (refused) handshake while the screen opens
            theFavoritesOpen();
        }
    }

    private void theFavoritesOpen() {
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.favorite_tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals(screen.getText(R.string.album_cartoon).toString(), tabs.getTabAt(0).getText().toString());
        assertEquals(screen.getText(R.string.album_expression).toString(), tabs.getTabAt(1).getText().toString());

        Menu menu = ((Toolbar) screen.findViewById(R.id.favorite_toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_edit, 0);
        assertTrue(menu.findItem(R.id.action_delete).isVisible());
        assertFalse(menu.findItem(R.id.action_edit).isVisible());
        screen.onBackPressed();
        assertTrue(menu.findItem(R.id.action_edit).isVisible());
        assertFalse(menu.findItem(R.id.action_delete).isVisible());
    }

    /** Yes to the favorites' delete question removes the selected favorite; No keeps it. */
    @Test
    public void yesToTheDeleteQuestionRemovesTheSelectedFavorite() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "unfaver");
        FavoriteUtil.addFavorite(RuntimeEnvironment.getApplication(), "comic_12", false, null);
        TestWait.until(5000, () -> FavoriteUtil.isFavorite("comic_12"));
        Item kept = FavoriteUtil.favoriteItems.get(0);
        FavoriteActivity screen;
        synchronized (RenderUtil.class) { // as above: the refused renderer never sets the lists up, so the test does
            screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
            screen.setupAdapters();
        }
        Menu menu = ((Toolbar) screen.findViewById(R.id.favorite_toolbar)).getMenu();

        menu.performIdentifierAction(R.id.action_edit, 0);
        screen.selectedItems.add(kept);
        menu.performIdentifierAction(R.id.action_delete, 0);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.gallery_comics_deleteconfirm_no), ask.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog's buttons answer through the main loop
        assertFalse(screen.editMode);
        TestWait.until(5000, () -> screen.selectedItems.isEmpty()); // (a delete would clear it once done)
        assertTrue(FavoriteUtil.isFavorite("comic_12"));

        menu.performIdentifierAction(R.id.action_edit, 0);
        screen.selectedItems.add(kept);
        menu.performIdentifierAction(R.id.action_delete, 0);
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.gallery_comics_deleteconfirm_yes), ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestWait.until(5000, () -> !FavoriteUtil.isFavorite("comic_12"));
    }

    /** A comic kept as a favorite shows as one when its info is next checked with nothing cached (the check skips Type 0). */
    @Test
    public void aFavoriteComicIsFoundByTheCheck() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "favchecker");
        FavoriteUtil.addFavorite(RuntimeEnvironment.getApplication(), "comic_13", true, null);
        TestWait.until(5000, () -> FavoriteUtil.isFavorite("comic_13"));
        FavoriteUtil.favoriteItems.clear();

        final boolean[] answered = {false};
        FavoriteUtil.checkFavorites(RuntimeEnvironment.getApplication(), Arrays.asList("comic_13"), true, new FavoriteUtil.OnCallback() {
            @Override
            public void onSucess() {
                answered[0] = true;
            }

            @Override
            public void onFail(ServerErrorTypes type) {
            }
        }, false);
        TestWait.until(5000, () -> answered[0]);
        assertTrue(FavoriteUtil.isFavorite("comic_13"));
    }

    /** A feeling written on the add-feeling screen for a comic is kept on the server for it, and the screen answers its opener. */
    @Test
    public void aFeelingIsKeptForTheComic() throws Exception {
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "feeler");

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_12\"}");
        AddFeelingActivity screen = Robolectric.buildActivity(AddFeelingActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.add_feeling_et)).setText("Made my day");
        screen.findViewById(R.id.add_feeling_send_btn).performClick();

        TestWait.until(5000, () -> shadowOf(screen).getResultCode() == 1);
        assertEquals("Made my day", server.store.first("feelings", f -> "comic_12".equals(f.getString("resourceName"))).getString("content"));
    }
}
