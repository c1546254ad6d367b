package com.raltanor.headportrait.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** Saves count pictures in the album's folder, oldest first, and opens the album as the app's own album. */
    private static AlbumActivity openAlbumWith(int count) throws Exception {
        File album = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album");
        album.mkdirs();
        Util.savePath = album.getPath() + "/";
        for (int i = 0; i < count; i++) {
            File file = new File(album, "saved_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            file.setLastModified(1_000_000L * (i + 1));
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("inType", "album");
        return Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
    }

    private static GridView page(AlbumActivity album, int index) {
        return ((ViewPager) album.findViewById(R.id.viewPager)).getChildAt(index).findViewById(R.id.imageGrid);
    }

    /** Seven saved photos make two pages (six and one) with a dot each; tapping a photo hands it back to the opener. */
    @Test
    public void theSavedPhotosArePagedAndATappedOneIsHandedBack() throws Exception {
        AlbumActivity album = openAlbumWith(7);
        assertEquals(2, ((LinearLayout) album.findViewById(R.id.layoutIndicator)).getChildCount());
        assertEquals(2, ((ViewPager) album.findViewById(R.id.viewPager)).getAdapter().getCount());
        GridView first = page(album, 0);
        assertEquals(6, first.getAdapter().getCount());
        String newest = ((Photo) first.getAdapter().getItem(0)).getPath();
        assertTrue(newest, newest.endsWith("saved_6.jpg"));

        first.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(newest, shadowOf(album).getResultIntent().getStringArrayListExtra(DoneClickListener.EXTRA_PHOTOS).get(0));
    }

    /** A long press starts picking, taps add to the pick, and done hands the picked photos back in the order picked. */
    @Test
    public void pickedPhotosAreHandedBackByDone() throws Exception {
        AlbumActivity album = openAlbumWith(3);
        GridView grid = page(album, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1);
        grid.performItemClick(null, 2, 2);
        album.findViewById(R.id.imageDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        ArrayList<String> picked = shadowOf(album).getResultIntent().getStringArrayListExtra(DoneClickListener.EXTRA_PHOTOS);
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).endsWith("saved_1.jpg") && picked.get(1).endsWith("saved_0.jpg"));
    }

    /** While photos are picked, back only drops the pick (the album itself closes on the older screens' signature check). */
    @Test
    public void backDropsThePickFirst() throws Exception {
        AlbumActivity album = openAlbumWith(2);
        GridView grid = page(album, 0);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        album.onBackPressed();
        assertTrue(SelectionManager.selected.isEmpty());
        album.findViewById(R.id.imageDone).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(album).getResultCode());
    }

    /** With nothing saved the album shows its empty picture and no page. */
    @Test
    public void anEmptyAlbumShowsItsEmptyPicture() throws Exception {
        AlbumActivity album = openAlbumWith(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.view.View.VISIBLE, album.findViewById(R.id.imageEmpty).getVisibility());
        assertEquals(0, ((ViewPager) album.findViewById(R.id.viewPager)).getAdapter().getCount());
    }
}
