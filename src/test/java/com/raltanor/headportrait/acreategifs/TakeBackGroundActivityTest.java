package com.raltanor.headportrait.acreategifs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.renders.local.HeadInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TakeBackGroundActivityTest {

    /** Remixing a post opens the editor on the post's background at its own aspect; the picture/video choice is kept, and the background with it. */
    @Test
    public void theRemixEditorOpensOnThePostsBackground() throws Exception {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "remixhead";
        HeadManager.getInstance().addHead(head, true);
        File pic = new File(RuntimeEnvironment.getApplication().getCacheDir(), "background.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SocialItemDetail post = new SocialItemDetail();
        post.setId(7);
        post.setOriginalBgImg(pic.getPath());
        TakeBackGroundActivity activity = Robolectric.buildActivity(TakeBackGroundActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeBackGroundActivity.class)
                        .putExtra("isWatermark", true).putExtra("bean", post)).setup().get();

        ViewGroup.LayoutParams canvas = ((ViewGroup) activity.findViewById(R.id.drawLayout)).getChildAt(0).getLayoutParams();
        assertEquals(60f / 80f, canvas.width * 1f / canvas.height, 0.05f);

        activity.findViewById(R.id.imageTab).performClick();
        assertFalse(SharedPreferencesManager.getInstance().getBoolean("TAKE_BACKGROUND_IS_VIDEO", true));
        assertTrue(activity.findViewById(R.id.bgImageView).isShown());
    }
}
