package com.raltanor.headportrait.imagescan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tapped folder opens its pictures, with the message the picker was opened for.
 */
class FolderItemClickListener implements AdapterView.OnItemClickListener {

    private final ImageScanActivity activity;

    FolderItemClickListener(ImageScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageFolder folder = (ImageFolder) activity.adapter.getItem(position);
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putStringArrayListExtra("data", new ArrayList<String>((List<String>) activity.imageMap.get(folder.getFolderName())));
        intent.putExtra("comeform", activity.sendMessage);
        intent.putExtra("key_weight", "1");
        activity.startActivity(intent);
    }
}
