package com.raltanor.headportrait.emoticon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.utils.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareDetailsActivityTest {

    /** The emoticon's share sheet: Save, then JPG in the save dialog, copies the picture into the gallery folder and says it is saved. */
    @Test
    public void jpgRowSavesThePictureIntoTheGallery() throws Exception {
        HShareListview.syncShareTable();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailsActivity.class)
                .putExtra("save", false).putExtra("sharePath", picture.getPath());
        ShareDetailsActivity screen = Robolectric.buildActivity(ShareDetailsActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.lv_plats);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder save = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(save, 0);
        save.itemView.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.jpgButton).performClick();
        dialog.findViewById(R.id.saveButton).performClick();

        TextView said = ShadowToast.getLatestToast().getView().findViewById(R.id.community_notification_message);
        assertEquals(screen.getString(R.string.emoticon_detail_success), said.getText().toString());
        File[] saved = new File(Util.saveDir).listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("TelreVan_\\d{14}\\.jpg"));
        assertEquals(3, saved[0].length());
    }
}
