package com.raltanor.headportrait.changebody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.search.data.ChangeBodyData;
import com.raltanor.headportrait.search.model.BodyGroup;
import com.raltanor.headportrait.search.model.BodyItem;
import com.raltanor.headportrait.start.activity.FirstActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import it.sephiroth.android.library.widget.HListView;

/**
 * The older body picker of the comic editor: groups on top, bodies below.
 */
@RunWith(RobolectricTestRunner.class)
public class NewChangeBodyActivityTest {

    private static BodyGroup group(int id, String name, int flag) {
        BodyGroup group = new BodyGroup();
        group.setId(id);
        group.setName(name);
        group.setFlag(flag);
        return group;
    }

    @Before
    public void bodies() {
        ChangeBodyData.groupList.add(group(11, "Office", 0));
        ChangeBodyData.groupList.add(group(12, "Beach", 100));
        for (int i = 0; i < 5; i++) {
            BodyItem body = new BodyItem();
            body.setRowId(i);
            body.setItem_id("70" + i);
            ChangeBodyData.bodyList.add(body);
        }
        ChangeBodyData.groupEndPositions.add(3);
        ChangeBodyData.groupEndPositions.add(5);
    }

    @After
    public void clear() {
        ChangeBodyData.groupList.clear();
        ChangeBodyData.bodyList.clear();
        ChangeBodyData.groupEndPositions.clear();
        ChangeBodyData.searchTitleList.clear();
        ChangeBodyData.searchBodyList.clear();
        NewChangeBodyActivity.selectedGroupIndex = 0;
        NewChangeBodyActivity.selectedPosition = 0;
        MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.DEFAULT;
    }

    /**
     * With the editor open, the picker lists the groups and bodies; a group jumps to its first body,
     * and a body of a group marked new is chosen for the comic and stores that the group was seen.
     * (The picker closes the open screens on the failed signature check of the older screens, which
     * stays in force; the test acts behind it, opening the editor after the picker.)
     */
    @Test
    public void picksABodyOfAGroup() {
        NewChangeBodyActivity picker = Robolectric.buildActivity(NewChangeBodyActivity.class).setup().get();
        assertTrue(picker.isFinishing());
        Robolectric.buildActivity(FirstActivity.class).create();
        MyActivityGroup editor = Robolectric.buildActivity(MyActivityGroup.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup().get();
        assertEquals(editor, MyActivityGroup.instance);
        picker.refreshData(false);
        HListView groups = picker.findViewById(R.id.change_body_top_list);
        assertEquals(2, groups.getAdapter().getCount());
        assertEquals(5, picker.bottomList.getAdapter().getCount());
        assertEquals(View.VISIBLE, groups.getAdapter().getView(1, null, groups).findViewById(R.id.group_new_mark).getVisibility());

        groups.performItemClick(null, 1, 1);
        assertEquals(1, NewChangeBodyActivity.selectedGroupIndex);

        picker.bottomList.performItemClick(null, 4, 4);
        ShadowLooper.idleMainLooper();

        assertEquals(4, NewChangeBodyActivity.selectedPosition);
        assertTrue(MyActivityGroup.comicItemChanged);
        assertEquals(0, ChangeBodyData.groupList.get(1).getFlag());
        assertEquals("1", RuntimeEnvironment.getApplication().getSharedPreferences("cache_26000", Context.MODE_PRIVATE).getString("12", null));
    }

    /** A search result hides the groups and shows its title and bodies instead. */
    @Test
    public void showsASearchResult() {
        ChangeBodyData.searchTitleList.add(group(0, "cat", 0));
        ChangeBodyData.searchBodyList.add(ChangeBodyData.bodyList.get(2));
        MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.SEARCH;

        NewChangeBodyActivity picker = Robolectric.buildActivity(NewChangeBodyActivity.class).setup().get();
        picker.refreshData(false);

        assertEquals(View.INVISIBLE, picker.findViewById(R.id.change_body_top_list).getVisibility());
        assertEquals(View.VISIBLE, picker.findViewById(R.id.list_placeholder).getVisibility());
        assertEquals("cat", ((TextView) picker.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, picker.bottomList.getAdapter().getCount());
    }

    /** Tapping a search result picks it and leaves the groups' new marks alone. */
    @Test
    public void pickingASearchResultKeepsTheGroupsNewMarks() {
        ChangeBodyData.groupList.get(0).setFlag(100);
        ChangeBodyData.searchTitleList.add(group(0, "cat", 0));
        ChangeBodyData.searchBodyList.add(ChangeBodyData.bodyList.get(4));
        MyActivityGroup.comicSource = MyActivityGroup.TypeComicSource.SEARCH;
        NewChangeBodyActivity picker = Robolectric.buildActivity(NewChangeBodyActivity.class).setup().get();
        Robolectric.buildActivity(FirstActivity.class).create();
        Robolectric.buildActivity(MyActivityGroup.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)).setup();
        picker.refreshData(false);

        picker.bottomList.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(MyActivityGroup.comicItemChanged);
        assertEquals(100, ChangeBodyData.groupList.get(0).getFlag());
        assertEquals(null, RuntimeEnvironment.getApplication().getSharedPreferences("cache_26000", Context.MODE_PRIVATE).getString("11", null));
    }
}
