package com.raltanor.headportrait.createavatar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.createavatar.AlbumBean;
import com.raltanor.headportrait.imagescan.ImageScanActivityTest;
import com.raltanor.mshare.enties.PhotoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The avatar maker's album: the phone's picture folders, then a folder's pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    /** The phone's pictures are listed by folder; a folder opens its pictures with the caller's type. */
    @Test
    public void foldersOpenTheirPictures() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        String a = new File(root, "DCIM/Camera/a.jpg").getPath();
        String b = new File(root, "DCIM/Camera/b.jpg").getPath();
        ImageScanActivityTest.Media.paths = new String[]{a, b};
        Robolectric.buildContentProvider(ImageScanActivityTest.Media.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class,
                new Intent().putExtra("FROME_TYPE", 2)).setup().get();
        ListView albums = list.findViewById(R.id.listview_album);
        TestWait.until(2000, () -> albums.getAdapter() != null); // the phone is scanned on the async thread
        assertEquals(1, albums.getAdapter().getCount());

        albums.performItemClick(null, 0, 0);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("FROME_TYPE", 0));
        assertEquals(2, AlbumImageActivity.selectedPhotos.size());
    }

    /** The Facebook albums come as a list: they are shown with no loading dialog left up. */
    @Test
    public void aGivenListShowsWithoutLoading() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AlbumListActivity.startFacebookAlbums(caller, null, null, null);
        Intent given = shadowOf(caller).getNextStartedActivity();
        AlbumListActivity list = Robolectric.buildActivity(AlbumListActivity.class, given).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5, ((ListView) list.findViewById(R.id.listview_album)).getAdapter().getCount());
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opened to pick a picture (type 2), a tapped picture goes back to the caller as "path". */
    @Test
    public void aTappedPictureGoesBack() {
        PhotoInfo photo = new PhotoInfo();
        photo.thumbnailUrl = "/sdcard/DCIM/Camera/a.jpg";
        AlbumImageActivity.albumType = AlbumBean.AlbumType.PHONE;
        AlbumImageActivity.selectedPhotos = Arrays.asList(photo);

        AlbumImageActivity images = Robolectric.buildActivity(AlbumImageActivity.class,
                new Intent().putExtra("FROME_TYPE", 2)).setup().get();
        GridView grid = images.findViewById(R.id.gridview_album);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_view).performClick();

        assertTrue(images.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(images).getResultCode());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", shadowOf(images).getResultIntent().getStringExtra("path"));
    }

    /** A tapped remote picture whose original can't be fetched: the loading closes over the album. */
    @Test
    public void aFailedOriginalClosesTheLoading() throws Exception {
        File thumbnail = new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumbnail.png");
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoInfo photo = new PhotoInfo();
        photo.thumbnailUrl = thumbnail.getPath();
        photo.url = "http://127.0.0.1:9/original.jpg";
        AlbumImageActivity.albumType = AlbumBean.AlbumType.FACEBOOK_UPLOADS;
        AlbumImageActivity.selectedPhotos = Arrays.asList(photo);

        AlbumImageActivity images = Robolectric.buildActivity(AlbumImageActivity.class,
                new Intent().putExtra("FROME_TYPE", 2)).setup().get();
        GridView grid = images.findViewById(R.id.gridview_album);
        View cell = grid.getAdapter().getView(0, null, grid).findViewById(R.id.image_view);
        TestWait.until(2000, cell::hasOnClickListeners); // the thumbnail loads on the image threads
        cell.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        TestWait.until(5000, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(images.isFinishing());
    }

    /**
     * The friend search filters as the user types and clears with its button; the friends come from
     * Facebook sign-in (its stand-in is not signed in), so nothing is found.
     */
    @Test
    public void friendSearchFiltersAndClears() {
        AlbumSearchActivity search = Robolectric.buildActivity(AlbumSearchActivity.class).setup().get();
        android.widget.EditText input = search.findViewById(R.id.search_input);
        ListView results = search.findViewById(R.id.result_list);

        input.setText("ann");
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.clear_button).getVisibility());
        assertEquals(0, results.getAdapter().getCount());

        search.findViewById(R.id.clear_button).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(android.view.View.INVISIBLE, search.findViewById(R.id.clear_button).getVisibility());
    }
}
