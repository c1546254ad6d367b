package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.start.activity.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import it.sephiroth.android.library.widget.HListView;

/**
 * The comic editor as the gender dialog opens it. The signature check of the older screens has
 * already closed it (no release certificate); what it shows is read behind that.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicEditorTest {

    /** After the app's start, the editor opens and loads its comic categories into the title bar. */
    @Test
    public void opensAndListsTheComicCategories() throws InterruptedException {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.raltanor.headportrait.FacebookInitProvider"); // as Android creates it at the start
        Robolectric.buildActivity(FirstActivity.class).create();
        MyActivityGroup group = Robolectric.buildActivity(MyActivityGroup.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup().get();
        HListView titles = group.findViewById(R.id.hlv_changbody_title);
        for (int i = 0; i < 100 && titles.getChildCount() < 4; i++) {
            Thread.sleep(20); // the categories are built on the async thread
            ShadowLooper.idleMainLooper();
            titles.measure(0, 0);
        }

        String[] expected = {group.getString(R.string.comics_categories_latest), group.getString(R.string.comics_categories_popular),
                group.getString(R.string.comics_favorites), group.getString(R.string.style_coffee)};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) titles.getChildAt(i).findViewById(R.id.tv_change_body_gallery_item)).getText().toString());
        }
    }

    /** Brought back by Android in a process the app's start hasn't run in, the editor closes before its layout. */
    @Test
    public void withoutTheAppsStartItClosesAtOnce() {
        MyActivityGroup.alive = false;
        MyActivityGroup group = Robolectric.buildActivity(MyActivityGroup.class).create().get();

        assertNull(group.findViewById(R.id.dress_again_layout));
    }
}
