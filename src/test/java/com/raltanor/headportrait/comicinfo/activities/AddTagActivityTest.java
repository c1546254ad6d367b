package com.raltanor.headportrait.comicinfo.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestAccounts;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.geturls.AllJsonURLParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AddTagActivityTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppServer.start(0);
    }

    /** A signed-in user adds a keyword to the comic the info page hands over: it is kept on the server and listed, once. */
    @Test
    public void aKeywordIsAddedToTheComic() throws Exception {
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "tagger");

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_7\"}");
        AddTagActivity page = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        TestWait.until(5000, () -> page.findViewById(R.id.all_tags_layout_con).getVisibility() == View.GONE); // the comic's keywords (none yet) have loaded: an added one joins that list
        ((EditText) page.findViewById(R.id.add_tag_et)).setText("cats");
        page.findViewById(R.id.add_tag_submit_btn).performClick();

        ViewGroup tags = page.findViewById(R.id.all_tags_layout_con);
        TestWait.until(5000, () -> tags.getChildCount() == 1);
        assertEquals("cats", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals(1, server.store.count("comicTags", t -> "comic_7".equals(t.getString("number")) && "cats".equals(t.getString("text"))));

        // the same keyword again, in other letters: the server refuses it and the page says so
        int toasts = ShadowToast.shownToastCount();
        ((EditText) page.findViewById(R.id.add_tag_et)).setText("Cats");
        page.findViewById(R.id.add_tag_submit_btn).performClick();
        TestWait.until(5000, () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, tags.getChildCount());
        assertEquals(1, server.store.count("comicTags", t -> "comic_7".equals(t.getString("number"))));
    }

    /** The keywords a user gave a comic are listed again when the screen next opens for it (the comic's own data names none). */
    @Test
    public void keywordsGivenBeforeAreListedAgain() throws Exception {
        AllJsonURLParser.xmlParser(null);
        TestAccounts.signIn(RuntimeEnvironment.getApplication(), "retagger");

        Intent intent = new Intent().putExtra("PARAM_JSON", "{\"Name\":\"comic_5\"}");
        AddTagActivity first = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        TestWait.until(5000, () -> first.findViewById(R.id.all_tags_layout_con).getVisibility() == View.GONE);
        ((EditText) first.findViewById(R.id.add_tag_et)).setText("dogs");
        first.findViewById(R.id.add_tag_submit_btn).performClick();
        TestWait.until(5000, () -> server.store.count("comicTags", t -> "comic_5".equals(t.getString("number"))) == 1);

        AddTagActivity again = Robolectric.buildActivity(AddTagActivity.class, intent).setup().get();
        ViewGroup tags = again.findViewById(R.id.all_tags_layout_con);
        TestWait.until(5000, () -> tags.getChildCount() == 1);
        assertEquals("dogs", ((TextView) tags.getChildAt(0)).getText().toString());
    }
}
