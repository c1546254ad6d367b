package com.raltanor.headportrait.bgManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.ScoreBgsActivity;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.helper.ItemStore;
import com.raltanor.headportrait.newbgmanager.BgManagerInfo;
import com.raltanor.headportrait.utils.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The older background manager, started by its Intent (the older screens' signature check closes it
 * as it opens; what it shows and stores is read behind it).
 */
@RunWith(RobolectricTestRunner.class)
public class BgManagerActivityTest {

    @After
    public void forgetItems() {
        AppConfig.bgManagerItems.clear();
    }

    private static BgManagerItemData item(String key, String version, String unlockState, String path, String fileName) {
        BgManagerItemData item = new BgManagerItemData();
        item.setKey(key);
        item.setVersion(version);
        item.setUnlockState(unlockState);
        item.setPath(path);
        item.setFileName(fileName);
        item.setName(key);
        return item;
    }

    private static String text(BgManagerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A package the warehouse stored is a type beside the built-in anim one; the tabs count the items of
     * this resource version (score items apart); a type's items show with their icons; a tapped item is
     * locked, and its state is stored as the screen closes. Tab two opens the score backgrounds.
     */
    @Test
    public void listsTypesAndItemsAndStoresUnlockStates() throws Exception {
        File folder = new File(CrashApplication.appContext.getFilesDir(), "pkg1");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "sky.icon"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BgManagerInfo stored = new BgManagerInfo();
        stored.setId(1);
        stored.setLocalPath(new File(folder, "sky.icon").getPath());
        ItemStore itemStore = new ItemStore();
        itemStore.dao.save(stored);
        itemStore.close();
        AppConfig.bgManagerItems.add(item("anim_1", "1", "1", null, null));
        AppConfig.bgManagerItems.add(item("bg_1_sky", "1", "1", folder.getPath(), "sky.png"));
        AppConfig.bgManagerItems.add(item("bg_1_old", "2", "1", folder.getPath(), "old.png"));
        AppConfig.bgManagerItems.add(item("bg_score_2", "1", "0", folder.getPath(), "won.png"));

        ActivityController<BgManagerActivity> controller = Robolectric.buildActivity(BgManagerActivity.class).setup();
        BgManagerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/2", text(activity, R.id.bgmgr_tabone_label));
        assertEquals("0/1", text(activity, R.id.bgmgr_tabtwo_label));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bgmgr_listcontainer).getVisibility());
        ListView types = activity.findViewById(R.id.bgmgr_typelist);
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("bg_1", ((BgManagerEntry) types.getAdapter().getItem(1)).getType());
        GridView grid = activity.findViewById(R.id.bgmgr_grid);
        assertEquals(1, grid.getAdapter().getCount());

        types.performItemClick(null, 1, 1);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("bg_1_sky", ((BgManagerItemData) grid.getAdapter().getItem(0)).getKey());
        assertNotNull(activity.selectedBitmaps.get(0));
        grid.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1/2", text(activity, R.id.bgmgr_tabone_label));

        activity.findViewById(R.id.bgmgr_tabtwo).performClick();
        assertEquals(ScoreBgsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.destroy();
        SQLiteDatabase db = CrashApplication.appContext.openOrCreateDatabase("items.db", 0, null);
        Cursor cursor = db.rawQuery("SELECT unlock_state FROM bg_item WHERE item_key = ?", new String[]{"bg_1_sky"});
        cursor.moveToFirst();
        assertEquals("0", cursor.getString(0));
        cursor.close();
        db.close();
    }

    /** An item whose icon file is missing keeps its place, so the next item's icon stays beside that item. */
    @Test
    public void anItemWithoutAnIconKeepsTheNextIconInPlace() throws Exception {
        File folder = new File(CrashApplication.appContext.getFilesDir(), "pkg1");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "sky.icon"));
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BgManagerInfo stored = new BgManagerInfo();
        stored.setId(1);
        stored.setLocalPath(new File(folder, "sky.icon").getPath());
        ItemStore itemStore = new ItemStore();
        itemStore.dao.save(stored);
        itemStore.close();
        AppConfig.bgManagerItems.add(item("bg_1_gone", "1", "1", folder.getPath(), "gone.png"));
        AppConfig.bgManagerItems.add(item("bg_1_sky", "1", "1", folder.getPath(), "sky.png"));

        ActivityController<BgManagerActivity> controller = Robolectric.buildActivity(BgManagerActivity.class).setup();
        BgManagerActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView types = activity.findViewById(R.id.bgmgr_typelist);
        types.performItemClick(null, 1, 1);
        GridView grid = activity.findViewById(R.id.bgmgr_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("bg_1_sky", ((BgManagerItemData) grid.getAdapter().getItem(1)).getKey());
        assertNull(activity.selectedBitmaps.get(0));
        assertNotNull(activity.selectedBitmaps.get(1));
        controller.destroy();
    }
}
