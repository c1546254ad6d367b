package com.raltanor.headportrait.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.raltanor.datas.entities.remote.ContentExtend;
import com.raltanor.datas.entities.remote.ResourceLst;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.comic.ComicSaveHelper;
import com.raltanor.headportrait.set.operators.SetUIManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ComicSaveScreensTest {
    private Activity from;
    private File comic;

    @Before
    public void saveAComic() throws Exception {
        from = Robolectric.buildActivity(Activity.class).create().get();
        comic = new File(from.getCacheDir(), "comics/c12.png");
        comic.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(comic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ComicSaveHelper.SaveResult saved = new ComicSaveHelper().new SaveResult();
        saved.setFilePath(comic.getPath());
        MyActivityGroup.lastSaveResult = saved;
    }

    /** The comic saved without its watermark: the screen says in which folder it lies, and back closes it. */
    @Test
    public void theClearedComicSaysWhereItWasSaved() {
        ResourceLst resource = new ResourceLst();
        resource.Name = "c12";
        resource.ContentExtend = new ContentExtend();
        SetUIManager.getinstance().entryComicSaveShareClearWatermarkActivity(from, com.raltanor.utils.Util.toJSONString(resource));
        Intent start = shadowOf(from).getNextStartedActivity();
        ComicSaveShareClearWatermarkActivity screen = Robolectric.buildActivity(ComicSaveShareClearWatermarkActivity.class, start).create().get();

        assertEquals("Saved to " + comic.getParent(), ((TextView) screen.findViewById(R.id.comic_save_path)).getText().toString());
        screen.findViewById(R.id.comic_save_goback).performClick();
        assertTrue(screen.isFinishing());
    }

    /** The advertising save screen shows the advert's button, which opens the advert's page. */
    @Test
    public void theAdvertButtonOpensItsPage() {
        Intent start = new Intent(from, ComicSaveAdvActivity.class)
                .putExtra("SHOW_TIP_TITLE", false)
                .putExtra("RESOURCE_ID", "c12")
                .putExtra("IMAGE_PATH", comic.getPath())
                .putExtra("LINK_URL", "https://shop.example/offer/3")
                .putExtra("BOTTON_CONTENT", "See the offer");
        ComicSaveAdvActivity screen = Robolectric.buildActivity(ComicSaveAdvActivity.class, start).create().get();

        TextView button = screen.findViewById(R.id.entry_link);
        assertEquals("See the offer", button.getText().toString());
        button.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://shop.example/offer/3"), open.getData());
    }
}
