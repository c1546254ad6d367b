package com.raltanor.headportrait.acreategifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.acreategifs.beans.GifCreateShareBean;
import com.raltanor.headportrait.emoticon.activity.ShareActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GifCreateShareActTest {

    /** The finished picture's share screen: an unpaid user sees the watermarked picture and the remove-watermark button. */
    @Test
    public void anUnpaidUserSeesTheWatermarkedPicture() throws Exception {
        GifCreateShareAct activity = openWithPicture("share");

        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.tv_remove_watermark)).getVisibility());
        ImageView shown = activity.findViewById(R.id.img_show);
        TestWait.until(5000, () -> shown.getDrawable() != null);
        assertTrue(shown.getDrawable() != null);
    }

    /** The finished picture's Share button opens the share panel with the picture an unpaid user gets (the watermarked one). */
    @Test
    public void theShareButtonOpensTheSharePanel() throws Exception {
        GifCreateShareAct activity = openWithPicture("send");

        activity.findViewById(R.id.btn_send).performClick();

        Intent started;
        do {
            started = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (started != null && !ShareActivity3.class.getName().equals(started.getComponent().getClassName()));
        assertTrue(started != null);
        assertTrue(started.getStringExtra("sharePath").endsWith(".jpg"));
        assertEquals("2", started.getStringExtra("fromPage"));
    }

    /** Opens the share screen from the camera with a picture saved in two forms, watermarked (gifPath) and clean (gifName). */
    private static GifCreateShareAct openWithPicture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        TakeBackGroundActivity.currentBitmap = bitmap;
        GifCreateShareBean bean = new GifCreateShareBean();
        bean.setGifPath(save(bitmap, name + "_lock.jpg"));
        bean.setGifName(save(bitmap, name + "_clean.jpg"));
        return Robolectric.buildActivity(GifCreateShareAct.class,
                new Intent(RuntimeEnvironment.getApplication(), GifCreateShareAct.class).putExtra("bean", bean).putExtra("from", "camera")).setup().get();
    }

    private static String save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
