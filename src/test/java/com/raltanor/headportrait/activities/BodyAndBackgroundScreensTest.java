package com.raltanor.headportrait.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.bgManager.BgManagerActivity;
import com.raltanor.headportrait.crash.CrashApplication;
import com.raltanor.headportrait.data.BackgroundItem;
import com.raltanor.headportrait.goods.ProductItem;
import com.raltanor.headportrait.newbgmanager.BgManagerInfo;
import com.raltanor.headportrait.search.model.BodyItem;
import com.raltanor.headportrait.utils.AppConfig;
import com.raltanor.headportrait.utils.FileUtils;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import server.AppServer;

/**
 * The older body screen, product list and score backgrounds, each started by its Intent (the older
 * screens' signature check closes them as they open; what they show is read behind it).
 */
@RunWith(RobolectricTestRunner.class)
public class BodyAndBackgroundScreensTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start(0);
    }

    @After
    public void forgetBodies() {
        AppConfig.bodyCategories.clear();
        AppConfig.categoryItems.clear();
        AppConfig.categorySelections.clear();
        AppConfig.currentCategory = 0;
        ChangeBodyActivity.instance = null;
    }

    private static BgManagerInfo category(int type, String name) {
        BgManagerInfo category = new BgManagerInfo();
        category.setType(type);
        category.setName(name);
        return category;
    }

    private static ArrayList bodies(String... ids) {
        ArrayList bodies = new ArrayList();
        for (String id : ids) {
            BodyItem body = new BodyItem();
            body.setItem_id(id);
            body.setIcon(id + ".png");
            bodies.add(body);
        }
        return bodies;
    }

    /**
     * The categories show in the grid and the current one's bodies in the gallery; a tapped category
     * shows its bodies at its last pick, a tapped body becomes its category's pick, the background
     * manager's closing rebuilds the galleries, and confirm closes with RESULT_OK.
     */
    @Test
    public void changeBodyShowsCategoriesAndKeepsPicks() {
        AppConfig.bodyCategories.add(category(5, "Tops"));
        AppConfig.bodyCategories.add(category(6, "Pants"));
        AppConfig.categoryItems.put(5, bodies("101", "102"));
        AppConfig.categoryItems.put(6, bodies("201"));
        AppConfig.categorySelections.add(1);
        AppConfig.categorySelections.add(0);

        ChangeBodyActivity activity = Robolectric.buildActivity(ChangeBodyActivity.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.changebody_gallery);
        GridView grid = activity.findViewById(R.id.changebody_grid);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Pants", ((TextView) grid.getAdapter().getView(1, null, grid)).getText().toString());
        assertEquals(2, gallery.getAdapter().getCount());
        assertEquals(1, gallery.getSelectedItemPosition());

        grid.performItemClick(null, 1, 1);
        assertEquals(1, AppConfig.currentCategory);
        assertEquals("201", ((BodyItem) gallery.getAdapter().getItem(0)).getItem_id());
        gallery.performItemClick(null, 0, 0);
        assertEquals(0, AppConfig.categorySelections.get(1));

        ((ArrayList) AppConfig.categoryItems.get(6)).addAll(bodies("202"));
        Robolectric.buildActivity(BgManagerActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, gallery.getAdapter().getCount());

        activity.findViewById(R.id.changbody_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A category with no bodies keeps its place, so the one after it shows its own bodies. */
    @Test
    public void changeBodyShowsTheCategoryAfterAnEmptyOne() {
        AppConfig.bodyCategories.add(category(5, "Tops"));
        AppConfig.bodyCategories.add(category(6, "Pants"));
        AppConfig.categoryItems.put(6, bodies("201"));
        AppConfig.categorySelections.add(0);
        AppConfig.categorySelections.add(0);
        AppConfig.currentCategory = 1;

        ChangeBodyActivity activity = Robolectric.buildActivity(ChangeBodyActivity.class).setup().get();
        Gallery gallery = activity.findViewById(R.id.changebody_gallery);
        assertEquals("201", ((BodyItem) gallery.getAdapter().getItem(0)).getItem_id());
    }

    /** The product list shows the packages the resource server lists as shown, with their pictures. */
    @Test
    public void goodsListsTheServedProducts() throws Exception {
        GoodsActivity activity = Robolectric.buildActivity(GoodsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.goods);
        TestWait.until(5000, () -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Seaside", ((ProductItem) list.getAdapter().getItem(2)).getName());
        assertNotNull(((ProductItem) list.getAdapter().getItem(0)).getBitmap());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goods_btn_close).getVisibility());
        assertTrue(new File(((ProductItem) list.getAdapter().getItem(0)).getIconPath()).exists());
    }

    /**
     * With no background won, the hint shows; a won background's picture is downloaded, kept in the
     * backgrounds folder and shown.
     */
    @Test
    public void scoreBgsShowsHintOrDownloadsTheWonBackgrounds() throws Exception {
        ScoreBgsActivity empty = Robolectric.buildActivity(ScoreBgsActivity.class).setup().get();
        TestWait.until(5000, () -> empty.gridView.getAdapter() != null);
        assertEquals(View.VISIBLE, empty.hintView.getVisibility());

        SQLiteDatabase db = CrashApplication.appContext.openOrCreateDatabase("items.db", 0, null);
        db.execSQL("INSERT INTO score_bg (url) VALUES (?)", new Object[]{"https://cdn.example/res/C0122.png"});
        db.close();
        ScoreBgsActivity activity = Robolectric.buildActivity(ScoreBgsActivity.class).setup().get();
        TestWait.until(5000, () -> activity.gridView.getAdapter() != null && ((BackgroundItem) activity.bgList.get(0)).getBitmap() != null);
        assertEquals(View.INVISIBLE, activity.hintView.getVisibility());
        assertEquals(1, activity.gridView.getAdapter().getCount());
        assertNotNull(((BackgroundItem) activity.bgList.get(0)).getBitmap());
        assertTrue(new File(FileUtils.backgroundDir, "C0122.png").exists());
    }
}
