package com.raltanor.headportrait.community.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.raltanor.headportrait.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The picked pictures' preview, as the post editor opens it (datetype, ITEM_NUM, EDIT_TEXT): a
 * picture deleted there is gone from what it hands back, with the post's text.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityShowPictureTest {

    @Test
    public void aDeletedPictureIsGoneFromWhatItHandsBack() throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        for (String name : new String[]{"first.png", "second.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(Uri.fromFile(file));
        }
        Uri second = picked.get(1);
        Bundle extras = new Bundle();
        extras.putSerializable("datetype", picked);
        extras.putString("EDIT_TEXT", "my post");
        extras.putInt("ITEM_NUM", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityShowPicture.class).putExtras(extras);
        CommunityShowPicture preview = Robolectric.buildActivity(CommunityShowPicture.class, open).setup().get();

        preview.findViewById(R.id.community_show_picture_deleteicon).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // taps are taken again after a second
        preview.findViewById(R.id.community_show_picture_back).performClick();

        ShadowActivity shadow = shadowOf(preview);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ArrayList<?> left = (ArrayList<?>) shadow.getResultIntent().getSerializableExtra("datetype");
        assertEquals(1, left.size());
        assertEquals(second, left.get(0));
        assertEquals("my post", shadow.getResultIntent().getStringExtra("EDIT_TEXT"));
    }

    @Test
    public void theDeletedPictureIsTheOneShownWhenAnEarlierOneCannotBeRead() throws Exception {
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png")));
        for (String name : new String[]{"shown.png", "kept.png"}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            picked.add(Uri.fromFile(file));
        }
        ArrayList<Uri> expected = new ArrayList<>();
        expected.add(picked.get(0));
        expected.add(picked.get(2));
        Bundle extras = new Bundle();
        extras.putSerializable("datetype", picked);
        extras.putInt("ITEM_NUM", 0);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommunityShowPicture.class).putExtras(extras);
        CommunityShowPicture preview = Robolectric.buildActivity(CommunityShowPicture.class, open).setup().get();

        preview.findViewById(R.id.community_show_picture_deleteicon).performClick(); // the first page shows shown.png
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        preview.findViewById(R.id.community_show_picture_back).performClick();

        assertEquals(expected, shadowOf(preview).getResultIntent().getSerializableExtra("datetype"));
    }
}
