package com.raltanor.headportrait.community.imagescan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.TestWait;
import com.raltanor.headportrait.community.activity.CommunityTopicSendMessageActivity;
import com.raltanor.headportrait.community.imagescan.activity.ImageScanActivity;
import com.raltanor.headportrait.community.imagescan.activity.ShowAllPicActivity;
import com.raltanor.headportrait.community.imagescan.activity.ShowImageActivity;
import com.raltanor.headportrait.community.imagescan.activity.ShowPicAcitivity;
import com.raltanor.headportrait.ecommerce.enties.local.AppraisalInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The community's picture picker as the send and appraisal screens hand it their pictures (through
 * ActivityController): folders, a folder's pictures, one picture large. (The older screens'
 * signature check closes them as they open; what they show is read behind it.)
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityPickerTest {

    private String a;
    private String b;

    @Before
    public void pictures() throws Exception {
        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Camera");
        folder.mkdirs();
        a = new File(folder, "a.png").getPath();
        b = new File(folder, "b.png").getPath();
        for (String path : new String[]{a, b}) {
            FileOutputStream out = new FileOutputStream(path);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            out.close();
        }
        ActivityController controller = ActivityController.GetInstance();
        controller.setAllPicPath(new ArrayList<>(Arrays.asList(a, b)));
        controller.setAlreadySelect(new ArrayList<String>());
        controller.appraisalInfo = new AppraisalInfo();
        controller.appraisalInfo.setAlUri(new ArrayList<Uri>());
    }

    /** The pictures are listed by folder with their count; a folder opens its pictures. */
    @Test
    public void foldersOpenTheirPictures() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageScanActivity scan = Robolectric.buildActivity(ImageScanActivity.class).setup().get();
        ListView folders = scan.findViewById(R.id.imagescan_listview);
        TestWait.until(2000, () -> folders.getAdapter() != null); // the folders are grouped on a thread of their own
        assertEquals(1, folders.getAdapter().getCount());
        assertEquals("2", ((TextView) folders.getAdapter().getView(0, null, folders).findViewById(R.id.photo_count)).getText().toString());

        folders.performItemClick(null, 0, 0);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Camera", opened.getStringExtra("FOLDER"));
    }

    /**
     * A ticked picture is counted; tapping a picture shows it large, with its tick.
     */
    @Test
    public void aTickedPictureIsCountedAndShownLarge() throws Exception {
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent().putExtra("FOLDER", "Camera")).setup().get();
        GridView grid = show.findViewById(R.id.child_grid);
        assertEquals(2, grid.getAdapter().getCount());

        android.view.View cell = grid.getAdapter().getView(0, null, grid);
        ((CheckBox) cell.findViewById(R.id.child_checkbox)).setChecked(true);
        ArrayList<String> picked = new ArrayList<>(ActivityController.GetInstance().getAlreadySelect());
        assertEquals(1, picked.size());

        cell.findViewById(R.id.child_image).performClick();
        Intent large = shadowOf(show).getNextStartedActivity();
        assertEquals(ShowPicAcitivity.class.getName(), large.getComponent().getClassName());
        ShowPicAcitivity pic = Robolectric.buildActivity(ShowPicAcitivity.class, large).setup().get();
        assertTrue(((CheckBox) pic.findViewById(R.id.child_checkbox)).isChecked());
    }

    /** A second back while the picker closes is let be. */
    @Test
    public void aSecondBackWhileThePickerClosesIsLetBe() {
        ShowImageActivity show = Robolectric.buildActivity(ShowImageActivity.class,
                new Intent().putExtra("FOLDER", "Camera")).setup().get();
        show.onBackPressed();
        show.onBackPressed();
        assertTrue(show.isFinishing());
    }

    /** Joining an activity from the album opens the send screen and, on it, the picker with nothing ticked yet. */
    @Test
    public void theSendScreensAlbumOpensThePicker() {
        ActivityController.GetInstance().setAlreadySelect(null); // as on a fresh start: no picker has run yet
        CommunityTopicSendMessageActivity send = Robolectric.buildActivity(CommunityTopicSendMessageActivity.class,
                new Intent().putExtra("PARAM_TOPICUID", "T1").putExtra("PARAM_ACTIVEUID", "A1").putExtra("PARAM_TOPIC_SEND_MESSAGE", true)).setup().get();
        Intent opened = shadowOf(send).getNextStartedActivity();
        assertEquals(ShowAllPicActivity.class.getName(), opened.getComponent().getClassName());

        ShowAllPicActivity picker = Robolectric.buildActivity(ShowAllPicActivity.class, opened).setup().get();
        assertEquals(0, ActivityController.GetInstance().getAlreadySelect().size());
        assertTrue(picker.findViewById(R.id.child_grid) != null);
    }
}
