package com.raltanor.headportrait.emoticon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.ShadowWallpaper;
import com.raltanor.headportrait.share.view.HShareListview;
import com.raltanor.headportrait.utils.Util;
import com.raltanor.renderutils.SSRenderBean;
import com.raltanor.renders.local.HeadInfoBean;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean;

import com.raltanor.headportrait.TestToasts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    private static File picture() throws Exception {
        HShareListview.syncShareTable();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        return picture;
    }

    /** The sheet's row at the position, as the list shows it. */
    private static View row(android.app.Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.lv_plats);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(row, position);
        return row.itemView;
    }

    private static void savedOnce() {
        File[] saved = new File(Util.saveDir).listFiles();
        assertNotNull(saved);
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("TelreVan_\\d{14}\\.jpg"));
        assertEquals(3, saved[0].length());
    }

    private static String toast() {
        List<String> said = TestToasts.said(R.id.community_notification_message);
        return said.get(said.size() - 1);
    }


    /** The emoticon's share sheet: Save, then JPG in the save dialog, copies the picture into the gallery folder and says it is saved. */
    @Test
    public void jpgRowSavesThePictureIntoTheGallery() throws Exception {
        File picture = picture();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareDetailsActivity.class)
                .putExtra("save", false).putExtra("sharePath", picture.getPath());
        ShareDetailsActivity screen = Robolectric.buildActivity(ShareDetailsActivity.class, intent).setup().get();
        row(screen, 0).performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.jpgButton).performClick();
        dialog.findViewById(R.id.saveButton).performClick();

        assertEquals(screen.getString(R.string.emoticon_detail_success), toast());
        savedOnce();
    }

    /** A social post's share sheet (opened from the feed's share): Save copies the post's picture into the gallery. */
    @Test
    public void postsSheetSavesThePicture() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity3.class).putExtra("save", false)
                .putExtra("sharePath", picture().getPath()).putExtra("wx_sharePath", "").putExtra("zazzle_path", "")
                .putExtra("type", "2").putExtra("isHaveEmotion", false);
        ShareActivity3 screen = Robolectric.buildActivity(ShareActivity3.class, intent).setup().get();
        row(screen, 0).performClick();
        assertEquals(screen.getString(R.string.save_sucessful), toast());
        savedOnce();
    }

    /** A cartoon's share sheet: the More row hands the cartoon to Android's share sheet. */
    @Test
    public void cartoonsSheetHandsThePictureToTheShareSheet() throws Exception {
        assertNotNull(moreOnCartoonsSheet(picture().getPath()).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The cartoon screen opens the sheet on the GIF it saved in the gallery folder (saveGif2): More hands that file on. */
    @Test
    public void cartoonsSheetHandsTheSavedGifToTheShareSheet() throws Exception {
        File saved = new File(Util.saveDir, "TelreVan_20240101120000C0120.gif");
        saved.getParentFile().mkdirs();
        java.nio.file.Files.copy(picture().toPath(), saved.toPath());
        android.net.Uri stream = moreOnCartoonsSheet(saved.getPath()).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
    }

    /** A cartoon's share sheet: Set as wallpaper hands the JPEG to the wallpaper service. */
    @Test
    public void cartoonsSheetSetsThePictureAsTheWallpaper() throws Exception {
        tapOnCartoonsSheet(picture().getPath(), R.string.change_wallpager);
        assertTrue(java.util.Arrays.equals(new byte[]{1, 2, 3}, ShadowWallpaper.wallpaper));
    }

    /** The send intent that the cartoon sheet's More row hands to Android's share sheet. */
    private static Intent moreOnCartoonsSheet(String saved) throws Exception {
        ShareCartoonActivity screen = tapOnCartoonsSheet(saved, R.string.com_more);
        Intent shared = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /** Opens the cartoon sheet on a saved file and taps the row that reads the given word. */
    private static ShareCartoonActivity tapOnCartoonsSheet(String saved, int word) throws Exception {
        SSRenderBean cartoon = new SSRenderBean();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareCartoonActivity.class).putExtra("save", true)
                .putExtra("sharePath", saved).putExtra("jpgCartoonPath", picture().getPath()).putExtra("zazzle_path", "")
                .putExtra("type", "2").putExtra("isHaveEmotion", false).putExtra("cartoonbean", cartoon).putExtra("isVideo", false);
        ShareCartoonActivity screen = Robolectric.buildActivity(ShareCartoonActivity.class, intent).setup().get();
        View more = null;
        for (int i = 1; i < ((RecyclerView) screen.findViewById(R.id.lv_plats)).getAdapter().getItemCount(); i++) {
            View row = row(screen, i);
            if (screen.getString(word).contentEquals(((TextView) row.findViewById(R.id.fontTextView)).getText())) more = row;
        }
        more.performClick();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static void storeAHead() {
        HeadInfoBean head = new HeadInfoBean();
        head.headUID = "headA";
        HeadManager.getInstance().addHead(head, true);
    }

    private static Intent cartoon() throws Exception {
        SSRenderBean cartoon = new SSRenderBean();
        cartoon.setHeadGender("1"); // one person
        cartoon.setImagePath("C0120");
        return new Intent(RuntimeEnvironment.getApplication(), CartoonShareActivity.class).putExtra("cartoonbean", cartoon)
                .putExtra("showpath", picture().getPath()).putExtra("hashd", false).putExtra("hasUnlock", false);
    }

    private static Intent emoticon() throws Exception {
        UIEmoticonBean bean = new UIEmoticonBean();
        bean.setHeadGender("");
        return new Intent(RuntimeEnvironment.getApplication(), EmotionShareActivity.class).putExtra("bean", bean)
                .putExtra("showpath", picture().getPath()).putExtra("isShare", false);
    }

    /** A cartoon opened from a list (CShareActUtil): one head row per person in it, filled from the user's heads. */
    @Test
    public void cartoonScreenOffersAHeadRowPerPerson() throws Exception {
        storeAHead();
        CartoonShareActivity screen = Robolectric.buildActivity(CartoonShareActivity.class, cartoon()).setup().visible().get();
        assertFalse(screen.isFinishing());
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rv_head_change)).getAdapter().getItemCount());
    }

    /** An emoticon opened from a list (CShareActUtil), with the user's head: its share grid offers More. */
    @Test
    public void emoticonScreenShowsItsShareGridAndHeadRow() throws Exception {
        storeAHead();
        EmotionShareActivity screen = Robolectric.buildActivity(EmotionShareActivity.class, emoticon()).setup().visible().get();
        assertFalse(screen.isFinishing());
        java.util.List<String> shown = new java.util.ArrayList<>();
        texts(screen.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.com_more)));
    }

    /** Without a head to put in, both screens say so and close. */
    @Test
    public void withoutAHeadTheScreensClose() throws Exception {
        assertTrue(Robolectric.buildActivity(CartoonShareActivity.class, cartoon()).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(EmotionShareActivity.class, emoticon()).setup().get().isFinishing());
    }

    private static void texts(View view, java.util.List<String> into) {
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) texts(((android.view.ViewGroup) view).getChildAt(i), into);
        }
    }
}
