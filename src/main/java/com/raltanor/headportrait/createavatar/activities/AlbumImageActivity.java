/*
 * Shows one album's photos in a grid and turns a tapped photo into either a returned path or a
 * compressed copy opened in AdjustActivity. The photo list arrives through the static
 * selectedPhotos field, which must be set before launch. The FROME_TYPE extra picks the route: 5
 * or 2 send the path back to the caller, and other values compress with Luban on an io thread and
 * then start AdjustActivity. Pending compression is held in disposables until onDestroy.
 */
package com.raltanor.headportrait.createavatar.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.camera.activity.AdjustActivity;
import com.raltanor.headportrait.createavatar.AlbumBean;
import com.raltanor.headportrait.createavatar.IClickListener;
import com.raltanor.headportrait.createavatar.adapters.AlbumImageAdapter;
import com.raltanor.mshare.enties.PhotoInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class AlbumImageActivity extends BaseActivity {

    /**
     * Assigned by the launching activity before startActivity. initGrid passes it straight to the
     * adapter.
     */
    public static List<PhotoInfo> selectedPhotos;
    /**
     * AlbumListActivity assigns this from the tapped album's type before launching.
     */
    public static AlbumBean.AlbumType albumType;
    private ArrayList<String> pathList = new ArrayList<>();
    /**
     * Read from the "FROME_TYPE" extra. onPathChosen branches on it.
     */
    private int fromType;
    private String phone = null;
    private AlbumImageAdapter adapter;
    private GridView gridView;
    private CustomToolbar toolbar;
    /**
     * Created in onCreate before initGrid. onDestroy clears it so that pending compression is
     * disposed.
     */
    private CompositeDisposable disposables;

    @Override
    public void finish() {
        // finish is reached from both toolbar buttons and from the path-return branches. Each of
        // these releases the adapter.
        if(adapter != null){
            adapter.release();
        }
        adapter = null;
        gridView = null;
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_image);

        // Must exist before the grid is set up, because a tap can lead to compressAndDispatch,
        // which adds to it.
        disposables = new CompositeDisposable();
        phone = getIntent().getStringExtra("phone");
        fromType = getIntent().getIntExtra("FROME_TYPE", 0);

        gridView = findViewById(R.id.gridview_album);
        toolbar = findViewById(R.id.albumImage_toolbar);


        String title = getIntent().getStringExtra("BUNDLE_PARAM_TITLE");

        toolbar.setTitle(title);

        // This listener does nothing. Taps are handled through the adapter's IClickListener set in
        // initGrid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {

            }
        });
        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                finish();
            }

            @Override
            public void setRightViewListener() {
                finish();
            }

            @Override
            public void setRightViewShareListener() {

            }
        });


        initGrid();

    }


    /**
     * Types 5 and 2 behave the same way: the path goes back with RESULT_OK and the activity
     * finishes. AlbumListActivity forwards that result from its onActivityResult.
     */
    private void onPathChosen(String path) {
        if (fromType == 5) {
            //手动返回图片地址
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else if (fromType == 2) {
            //手动返回图片地址
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            compressAndDispatch(assetsToUri(path), false, path);
        }
    }

    /**
     * The phone extra is added only when one was received.
     */
    private void startAdjust(String path) {
        Intent intent = new Intent(context, AdjustActivity.class);
        if (phone != null) {
            intent.putExtra("phone", phone);
        }
        intent.putExtra("path", path);
        startActivity(intent);
    }

    private void initGrid() {
        adapter = new AlbumImageAdapter(this, gridView);
        gridView.setAdapter(adapter);
        // The static list is handed over before notifyDataSetChanged so that the first layout
        // shows it.
        adapter.setPhotos(selectedPhotos);
        adapter.notifyDataSetChanged();
        adapter.setClickListener(new IClickListener() {
            @Override
            public void onClick(View view, Object data) {
                if (pathList == null) {
                    return;
                }
                // The adapter's click data is cast to String. Any other type would throw a
                // ClassCastException here.
                String path = (String) data;
                onPathChosen(path);
            }
        });
    }

    /**
     * The Uri list is handed to Luban with getPath() as the output folder, and errors are logged
     * and start AdjustActivity with the original path s. Each resulting file starts AdjustActivity,
     * and an empty file path falls back to the original path s.
     */
    private <T> void compressAndDispatch(List<T> uris, final boolean fromHead, final String s) {
        // Flowable.just emits on the subscribing thread. The observeOn(io) placed before map moves
        // the Luban compression off the main thread.
        disposables.add(Flowable.just(uris)
                .observeOn(Schedulers.io())
                .map(new Function<List<T>, List<File>>() {
                    @Override
                    public List<File> apply(@NonNull List<T> uriList) throws Exception {
                        return Luban.with(AlbumImageActivity.this)
                                .setTargetDir(AlbumImageActivity.this.getPath())
                                .load(uriList)
                                .get();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // This runs on the main thread because of the preceding observeOn.
                        // onErrorResumeNext then ends the stream quietly, so the error never
                        // reaches subscribe, which has no error consumer.
                        startAdjust(s);
                        Log.e(TAG, throwable.getMessage());
                    }
                })
                .onErrorResumeNext(Flowable.empty())
                .subscribe(new io.reactivex.functions.Consumer<List<File>>() {
                    @Override
                    public void accept(@NonNull List<File> files) {
                        // AdjustActivity is started once for every file Luban returns.
                        for (File file : files) {
                            Log.e("assetsToUri111", file.getAbsolutePath());
                            Log.e("assetsToUri222", s);
                            if (!TextUtils.isEmpty(file.getAbsolutePath())) {
                                startAdjust(file.getAbsolutePath());
                            } else {
                                startAdjust(s);
                            }
                        }
                    }
                }));
    }

    /**
     * Wraps a single filesystem path as a one-element list of file Uris.
     */
    private List<Uri> assetsToUri(String paths) {
        List<Uri> uris = new ArrayList<>();
        uris.add(Uri.fromFile(new File(paths)));
        return uris;
    }

    private String getPath() {
        // Uses the app-specific external files directory. mkdirs returns false when the folder
        // already exists, and that result is ignored here.
        String path = context.getExternalFilesDir(null) + "/Compress/image/";
        File file = new File(path);
        file.mkdirs();
        return path;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes any compression still running so its callbacks don't start AdjustActivity after
        // destruction.
        disposables.clear();
    }


}
