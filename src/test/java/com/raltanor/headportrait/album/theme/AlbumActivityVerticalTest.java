package com.raltanor.headportrait.album.theme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityVerticalTest {

    private static void save(File file, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
    }

    /**
     * The home screen opens the album; its emoticon tab lists the saved emoticons that have their
     * icon beside them.
     */
    @Test
    public void emoticonTabListsSavedEmoticons() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        File pictures = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Util.savePath = pictures.getPath() + "/";
        File folder = new File(pictures, "TelreVan_Emoticon");
        folder.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        save(new File(folder, "MojiPop_1520.gif"), bitmap, Bitmap.CompressFormat.PNG);
        save(new File(folder, "MojiPop_1520.icon"), bitmap, Bitmap.CompressFormat.PNG);
        save(new File(folder, "MojiPop_1530.gif"), bitmap, Bitmap.CompressFormat.PNG);

        Intent intent = new Intent(app, AlbumActivityVertical.class).putExtra("come_from_type", "come_from_entry");
        AlbumActivityVertical activity = Robolectric.buildActivity(AlbumActivityVertical.class, intent).setup().get();
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list = null;
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            list = findList(activity.findViewById(R.id.viewpager), 1);
            if (list != null && list.getAdapter().getItemCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static RecyclerView findList(View pager, int page) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) pager.getContext()).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.raltanor.headportrait.album.theme.fragments.AlbumEmoticonFragment && f.getView() != null) {
                return f.getView().findViewById(R.id.recycler_view);
            }
        }
        return null;
    }
}
