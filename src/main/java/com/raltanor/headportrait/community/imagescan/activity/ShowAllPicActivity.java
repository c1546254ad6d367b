package com.raltanor.headportrait.community.imagescan.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.imagescan.ActivityController;

import java.util.ArrayList;

/**
 * The picture picker the send, appraisal and web screens open: every picture on the device, newest
 * first, in ShowImageActivity's grid. The picks go back through ActivityController.
 */
public class ShowAllPicActivity extends ShowImageActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<String> paths = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        ActivityController.GetInstance().setAllPicPath(paths);
        ActivityController.GetInstance().setAlreadySelect(new ArrayList<String>());
        getIntent().putExtra("FOLDER", getString(R.string.albums));
        super.onCreate(savedInstanceState);
    }
}
