/*
 * Scans external storage for images on a background thread and turns a map of folder names to
 * image path lists into one grid item per folder. onCreate reads the SENDMESSAGE extra, binds the
 * views, starts the scan, then attaches the back and folder-click listeners. The scan runnable,
 * the handler and both listeners are each given this activity, so they share its fields such as
 * imageMap, imageList, progressDialog and adapter.
 */
package com.raltanor.headportrait.imagescan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltanor.headportrait.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageScanActivity extends Activity {

    GridView gridView;

    FolderAdapter adapter;

    HashMap imageMap = new HashMap();// 符合条件的图片

    List imageList = new ArrayList<>();

    Handler handler = new ScanHandler(this);

    ProgressDialog progressDialog;

    private TextView goBackView;

    String sendMessage;

    // One item per folder: folder name, image count and its first image.
    final List buildItems(HashMap imaps) {
        List list;
        ImageFolder item;
        String key;
        List value;
        // The result stays null, not an empty list, when the map has no entries, so callers must
        // check for null. Each value list needs at least one path because its first element
        // becomes the cover; e.g. {"Camera": ["a.jpg", "b.jpg"]} yields one item named Camera with
        // count 2 and top image a.jpg.
        list = null;
        if (imaps.size() != 0) {
            list = new ArrayList();
            // The item is added in the loop's update clause, so it is appended only after the body
            // has filled it.
            for (Iterator it = imaps.entrySet().iterator(); it.hasNext(); list.add(item)) {
                java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
                item = new ImageFolder();
                key = (String) entry.getKey();
                value = (List) entry.getValue();
                item.setFolderName(key);
                item.setImageCount(value.size());
                item.setTopImagePath((String) value.get(0));
            }

        }
        return list;
    }

    private void scanImages() {
        String s = Environment.getExternalStorageState();
        // "mounted" is the state string for readable and writable external storage; any other
        // state shows a toast and starts no scan.
        if (!s.equals("mounted"))
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
        else {
            java.lang.Runnable runnable;
            // The dialog is assigned before the thread starts, so the field is already set when
            // the scan runnable runs.
            progressDialog = ProgressDialog.show(this, null, "正在加载...");
            runnable = new ScanRunnable(this);
            (new Thread(runnable)).start();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent;

        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_scan_activity);
        intent = getIntent();
        sendMessage = intent.getStringExtra("SENDMESSAGE");
        gridView = (GridView) findViewById(R.id.main_grid);
        goBackView = (TextView) findViewById(R.id.imagescan_goback);

        scanImages();

        goBackView.setOnClickListener(new ScanGoBackListener(this));

        gridView.setOnItemClickListener(new FolderItemClickListener(this));

    }
}
