package com.raltanor.headportrait.imagescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The older picture picker: folders of the media store's pictures, then the pictures of one.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageScanActivityTest {

    /** The media store of a test: the pictures it sets, their paths in the one column DATA. */
    public static class Media extends ContentProvider {
        public static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection == null ? new String[]{MediaStore.Images.Media.DATA} : projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The folders show with their picture counts; a folder opens its pictures with the message the
     * picker was opened for, and confirming hands back the pictures tapped.
     */
    @Test
    public void picksPicturesFromAFolder() throws InterruptedException {
        File root = Environment.getExternalStorageDirectory();
        String a = new File(root, "DCIM/Camera/a.jpg").getPath();
        String b = new File(root, "DCIM/Camera/b.jpg").getPath();
        String c = new File(root, "Pictures/Screenshots/c.png").getPath();
        Media.paths = new String[]{a, b, c};
        Robolectric.buildContentProvider(Media.class).create("media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        ImageScanActivity scan = Robolectric.buildActivity(ImageScanActivity.class,
                new Intent().putExtra("SENDMESSAGE", "hello")).setup().get();
        GridView folders = scan.findViewById(R.id.main_grid);
        TestWait.until(2000, () -> folders.getAdapter() != null); // the scan runs on its own thread
        assertEquals(2, folders.getAdapter().getCount());
        int camera = ((ImageFolder) folders.getAdapter().getItem(0)).getFolderName().equals("Camera") ? 0 : 1;
        TextView count = folders.getAdapter().getView(camera, null, folders).findViewById(R.id.photo_count);
        assertEquals("2", count.getText().toString());

        folders.performItemClick(null, camera, camera);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("hello", opened.getStringExtra("comeform"));

        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class, opened).setup().get();
        GridView pictures = show.findViewById(R.id.child_grid);
        assertEquals(2, pictures.getAdapter().getCount());
        pictures.performItemClick(null, 1, 1);
        pictures.performItemClick(null, 0, 0);
        pictures.performItemClick(null, 1, 1);
        show.findViewById(R.id.imagescan_showimage_determine).performClick();

        assertTrue(show.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(show).getResultCode());
        assertEquals(new ArrayList<>(Arrays.asList(a)), shadowOf(show).getResultIntent().getStringArrayListExtra("data"));
    }

    /** Without mounted storage the picker says so and scans nothing. */
    @Test
    public void saysSoWithoutStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);

        ImageScanActivity scan = Robolectric.buildActivity(ImageScanActivity.class, new Intent()).setup().get();

        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
        assertEquals(null, scan.progressDialog);
    }
}
