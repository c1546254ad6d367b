package com.raltanor.headportrait.comicinfo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.renders.RenderUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
