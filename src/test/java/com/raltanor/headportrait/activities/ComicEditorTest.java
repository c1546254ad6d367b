package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltanor.datas.request.ComicBean;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.classification.ComicClassificationActivity;
import com.raltanor.headportrait.classification.util.ClassificationDataTool;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.geturls.AllJsonURLParser;
import com.raltanor.headportrait.start.activity.FirstActivity;
import com.raltanor.headportrait.text.tail.DrawControl;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import it.sephiroth.android.library.widget.HListView;
import server.AppServer;

/**
 * The comic editor as the gender dialog opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicEditorTest {

    private static MyActivityGroup openEditor() throws InterruptedException {
        Robolectric.buildActivity(FirstActivity.class).create();
        MyActivityGroup group = Robolectric.buildActivity(MyActivityGroup.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup().get();
        HListView titles = group.findViewById(R.id.hlv_changbody_title);
        for (int i = 0; i < 100 && titles.getChildCount() < 4; i++) {
            Thread.sleep(20); // the categories are built on the async thread
            ShadowLooper.idleMainLooper();
            titles.measure(0, 0);
        }
        return group;
    }

    private static String[] names(Context context, int... ids) {
        String[] names = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            names[i] = context.getString(ids[i]);
        }
        return names;
    }

    /** After the app's start, the editor opens and loads its comic categories into the title bar. */
    @Test
    public void opensAndListsTheComicCategories() throws InterruptedException {
        MyActivityGroup group = openEditor();
        HListView titles = group.findViewById(R.id.hlv_changbody_title);

        String[] expected = names(group, R.string.comics_categories_latest, R.string.comics_categories_popular, R.string.comics_favorites, R.string.style_coffee);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) titles.getChildAt(i).findViewById(R.id.tv_change_body_gallery_item)).getText().toString());
        }
    }

    /** The editor's first class on opening, the latest comics, lists the comics the server holds in that class. */
    @Test
    public void listsTheServedLatestComics() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLParser.xmlParser(null); // the older services' addresses, which the app loads at its start
        MyActivityGroup group = openEditor();

        long latest = server.store.cat("resources").stream().filter(c -> c.getIntValue("type") == ClassificationDataTool.dataVersion).count();
        TestWait.until(5000, () -> latest > 0 && group.viewPagerAdapter.getCount() == latest);
    }

    /** Whether the editor's gallery lists count comics, each of the class parID. */
    private static boolean galleryLists(long count, long parID) {
        List<ComicBean> shown = NewChangeBodyFragment.instance.iconGalleryAdapter.getComicBeans();
        return count > 0 && shown != null && shown.size() == count && shown.stream().allMatch(b -> b.parID == parID);
    }

    /** Popular lists the served comics, and a class tapped after it (Latest) loads. */
    @Test
    public void popularListsTheServedComicsAndTheNextClassLoads() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLParser.xmlParser(null);
        MyActivityGroup group = openEditor();
        HListView titles = group.findViewById(R.id.hlv_changbody_title);
        long comics = server.store.cat("resources").stream().filter(c -> c.getIntValue("type") == 1).count();
        TestWait.until(5000, () -> galleryLists(comics, ClassificationDataTool.dataVersion));

        titles.performItemClick(titles.getChildAt(1), 1, 1);
        TestWait.until(5000, () -> galleryLists(comics, 66666));
        titles.performItemClick(titles.getChildAt(0), 0, 0);
        TestWait.until(5000, () -> galleryLists(comics, ClassificationDataTool.dataVersion));
    }

    /** After the older camera's newbie guide, the editor opens on Coffee and lists its served comics, and Latest then loads. */
    @Test
    public void afterTheNewbieGuideListsCoffeesComics() throws Exception {
        AppServer server = AppServer.start(0);
        AllJsonURLParser.xmlParser(null);
        Robolectric.buildActivity(CameraActivity.class).setup(); // shows the guide once
        MyActivityGroup group = openEditor();
        HListView titles = group.findViewById(R.id.hlv_changbody_title);
        long coffee = server.store.cat("resources").stream().filter(c -> c.getIntValue("class") == 155).count();
        TestWait.until(5000, () -> galleryLists(coffee, 155));

        titles.performItemClick(titles.getChildAt(0), 0, 0);
        long comics = server.store.cat("resources").stream().filter(c -> c.getIntValue("type") == 1).count();
        TestWait.until(5000, () -> galleryLists(comics, ClassificationDataTool.dataVersion));
    }

    /**
     * The editor's category button opens the category editor: the latest comics and the favourites stay
     * out of the grid, and come back first when it is confirmed; the order is saved, down to the last.
     */
    @Test
    public void categoryEditorKeepsLatestAndFavouritesFirst() throws InterruptedException {
        MyActivityGroup group = openEditor();
        group.findViewById(R.id.classification_layout).performClick();
        Intent started = shadowOf(group).getNextStartedActivity();
        ComicClassificationActivity editor = Robolectric.buildActivity(ComicClassificationActivity.class, started).setup().get();

        GridView cells = editor.findViewById(R.id.userGridView);
        ListAdapter grid = cells.getAdapter();
        assertEquals(2, grid.getCount());
        assertArrayEquals(names(group, R.string.comics_categories_popular, R.string.style_coffee), new String[]{
                ((TextView) grid.getView(0, null, cells).findViewById(R.id.cl_subsrcibe)).getText().toString(),
                ((TextView) grid.getView(1, null, cells).findViewById(R.id.cl_subsrcibe)).getText().toString()});

        editor.findViewById(R.id.classification_back).performClick();
        assertEquals(4, ComicClassification.classifications.size());
        assertEquals(group.getString(R.string.comics_categories_latest), ComicClassification.classifications.get(0).getComicTheme().getName());
        assertEquals(group.getString(R.string.comics_favorites), ComicClassification.classifications.get(1).getComicTheme().getName());
        TestWait.until(3000, () -> ComicClassification.classifications.get(3).getComicTheme().getTime() == 3);
    }

    /**
     * The sign page the editor's SIGN tab opens (a plain Intent to CreateActivity) checks the app's
     * signature as it opens; this build's fails, so it closes every open screen, the editor with it,
     * and the page closes before it lays out its tools (what it does past that can't run here).
     */
    @Test
    public void signPageClosesWithTheEditorOnTheFailedSignatureCheck() throws InterruptedException {
        MyActivityGroup group = openEditor();
        CreateActivity sign = Robolectric.buildActivity(CreateActivity.class, new Intent(group, CreateActivity.class)).create().get();

        assertTrue(group.isFinishing());
        assertTrue(sign.isFinishing());
        assertFalse(sign.findViewById(R.id.sign_change_bg_restore_iv).hasOnClickListeners());
    }

    /** Opened without the editor while an earlier sign page's drawing is still kept, the sign page closes all the same. */
    @Test
    public void signPageWithoutTheEditorClosesAfterAnEarlierOne() {
        CreateActivity.drawControl = new DrawControl(RuntimeEnvironment.getApplication(), null); // as an earlier sign page leaves it
        try {
            assertTrue(Robolectric.buildActivity(CreateActivity.class).create().get().isFinishing());
        } finally {
            CreateActivity.drawControl = null;
        }
    }

    /** Brought back by Android in a process the app's start hasn't run in, the editor closes before its layout. */
    @Test
    public void withoutTheAppsStartItClosesAtOnce() {
        MyActivityGroup.alive = false;
        MyActivityGroup group = Robolectric.buildActivity(MyActivityGroup.class).create().get();

        assertNull(group.findViewById(R.id.dress_again_layout));
    }

    /** A class reloaded while its comics can't be fetched (no server here) ends its loading and leaves the editor open. */
    @Test
    public void aFailedClassReloadEndsItsLoading() throws Exception {
        MyActivityGroup group = openEditor();
        NewChangeBodyFragment.instance.reloadCurrentClass();
        TestWait.reached(2000, () -> false); // the failed request answers on its own thread

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
        assertFalse(group.isFinishing());
    }
}
