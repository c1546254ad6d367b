/*
 * Lists albums from one of two sources: phone albums, built by scanning MediaStore images and
 * grouping them by parent folder name, or fixed Facebook entries passed in the "BUNDLE_PARAM" list
 * by startFacebookAlbums. The phone scan runs on a background handler, fills albumsMap, then sends
 * message 1 to a main-thread handler that builds the beans and the adapter. Tapping a phone album
 * puts its photos into AlbumImageActivity's static field and starts that activity for result 101.
 * A path that comes back is forwarded to this activity's caller.
 */
package com.raltanor.headportrait.createavatar.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.facebook.FacebookSdk;
import com.raltanor.common.activity.BaseActivity;
import com.raltanor.common.listener.OnEnterFunctionListener;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.common.view.CustomToolbar;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.createavatar.AlbumBean;
import com.raltanor.headportrait.createavatar.adapters.AlbumListAdapter;
import com.raltanor.headportrait.start.PopUpSelectGenderDialog;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.mshare.enties.PhotoInfo;
import com.raltanor.utils.MCThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumListActivity extends BaseActivity {

    /**
     * Maps each folder name to its photos. It is written on the scan thread and read on the main
     * thread after message 1. Folders with the same name in different directories merge under one
     * key.
     */
    private Map<String, ArrayList<PhotoInfo>> albumsMap = new HashMap<>();
    /**
     * Item clicks index into this list, so it must stay in the same order as the adapter's list.
     * It is replaced either from the bundle or when message 1 arrives.
     */
    private ArrayList<AlbumBean> albumBeans = new ArrayList<>();
    private List<String> imagePaths = new ArrayList<>();
    private ListView listView = null;
    private AlbumListAdapter adapter = null;
    private String phone = null;
    private CustomToolbar toolbar;
    private String userId;
    private String userName;
    /**
     * Forwarded to AlbumImageActivity. A value of 1 makes exitWithConfirm show the gender dialog
     * first.
     */
    int fromType = 0;

    @Override
    public void finish() {
        // Releases the adapter's loaders on every exit path, because each of them goes through
        // finish.
        if (adapter != null) {
            adapter.releaseLoaders();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_album_list);

        phone = getIntent().getStringExtra("phone");

        try {
            fromType = getIntent().getIntExtra("FROME_TYPE", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        FacebookSdk.sdkInitialize(this);

        listView = (ListView) findViewById(R.id.listview_album);
        toolbar = findViewById(R.id.albumImage_toolbar);
        toolbar.setTitle(R.string.photo_photo);
        ArrayList<AlbumBean> tmpBean = null;
        String title = null;
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Unpacked through AlbumBean.CREATOR. When this list is absent, the activity scans the
            // phone instead.
            tmpBean = bundle.getParcelableArrayList("BUNDLE_PARAM");
            userId = bundle.getString("BUNDLE_PARAM_USERID");
            userName = bundle.getString("BUNDLE_PARAM_USERNAME");
            title = bundle.getString("BUNDLE_PARAM_TITLE");
        }

        if (tmpBean == null) {
            // Shown only for the phone scan. The handler dismisses it when the scan posts message 1.
            UIUtil.getInstance().showLoading(this, null);
            // loadPhotos may return early to request storage permission. permissionCallback calls
            // it again once permission is granted.
            loadPhotos();
            toolbar.setTitle(R.string.astrolabe_facebook_string_albums);
        } else {
            toolbar.setTitle(title);
            // The activity and the adapter share the bundle's list, so click positions match rows.
            albumBeans = tmpBean;
            adapter = new AlbumListAdapter(this, tmpBean, listView);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // Only PHONE albums respond to a tap. The Facebook entry types do nothing in this
                // handler.
                AlbumBean albumBean = albumBeans.get(position);
                AlbumImageActivity.albumType = albumBean.type;
                if (albumBean.type == AlbumBean.AlbumType.PHONE) {
                    String albumName = albumBean.name;
                    // Looked up by folder name, because buildAlbumBeans sets each bean's name to
                    // its albumsMap key.
                    List<PhotoInfo> selectedPhotos = albumsMap.get(albumName);
                    Intent intent = new Intent(AlbumListActivity.this, AlbumImageActivity.class);
                    if (phone != null) {
                        intent.putExtra("phone", phone);
                    }
                    intent.putExtra("FROME_TYPE", fromType);
                    // The static field must be set before startActivityForResult, because
                    // AlbumImageActivity reads it in onCreate.
                    AlbumImageActivity.selectedPhotos = selectedPhotos;
                    intent.putExtra("BUNDLE_PARAM_TITLE", AlbumListActivity.this.context.getResources().getString(R.string.astrolabe_facebook_string_albums));
                    // onActivityResult matches on request code 101.
                    startActivityForResult(intent, 101);
                }
            }
        });

        toolbar.setTitleListener(new CustomToolbar.TitleOnClickListener() {
            @Override
            public void setLeftViewListener() {
                // The left and right buttons both go through exitWithConfirm, as does the back
                // key.
                AlbumListActivity.this.exitWithConfirm(false);
            }

            @Override
            public void setRightViewListener() {
                AlbumListActivity.this.exitWithConfirm(true);
            }

            @Override
            public void setRightViewShareListener() {

            }
        });

    }

    /**
     * Builds a fixed list of Facebook entries in this order: friends (only when userId is null),
     * tagged photos, profile pictures, uploads, albums. The title is the formatted "somebody's
     * albums" string when userId is given, and "Facebook" otherwise. Any exception is printed and
     * swallowed, so a failed launch does nothing.
     */
    public static void startFacebookAlbums(Context context, String userId, String userName, String phone) {
        try {
            Intent intent = new Intent(context, AlbumListActivity.class);
            if (phone != null) {
                intent.putExtra("phone", phone);
            }
            ArrayList<AlbumBean> albumBeans = new ArrayList<>();
            if (userId == null) {
                AlbumBean albumBean = new AlbumBean();
                albumBean.type = AlbumBean.AlbumType.FACEBOOK_FRIENDS;
                albumBean.name = context.getResources().getString(R.string.str_facebook_friends);
                albumBeans.add(albumBean);
            }
            AlbumBean albumBean = new AlbumBean();
            albumBean.type = AlbumBean.AlbumType.FACEBOOK_PHOTO_TAGGED;
            albumBean.name = context.getResources().getString(R.string.str_photos_with_tags);
            albumBeans.add(albumBean);
            albumBean = new AlbumBean();
            albumBean.type = AlbumBean.AlbumType.FACEBOOK_PROFILES;
            albumBean.name = context.getResources().getString(R.string.str_profile_pictures);
            albumBeans.add(albumBean);
            albumBean = new AlbumBean();
            albumBean.type = AlbumBean.AlbumType.FACEBOOK_UPLOADS;
            albumBean.name = context.getResources().getString(R.string.str_uploaded_photos);
            albumBeans.add(albumBean);
            albumBean = new AlbumBean();
            albumBean.type = AlbumBean.AlbumType.FACEBOOK_ALBUMS;
            albumBean.name = context.getResources().getString(R.string.str_albums_photos);
            albumBeans.add(albumBean);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("BUNDLE_PARAM", albumBeans);
            bundle.putString("BUNDLE_PARAM_USERID", userId);
            bundle.putString("BUNDLE_PARAM_USERNAME", userName);
            if (userId != null) {
                bundle.putString("BUNDLE_PARAM_TITLE", String.format(java.util.Locale.getDefault(), context.getResources().getString(R.string.str_somebody_s_albums), userName));
            } else {
                bundle.putString("BUNDLE_PARAM_TITLE", "Facebook");
            }
            intent.putExtras(bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        exitWithConfirm(false);
    }

    private void exitWithConfirm(boolean force) {

        // Finishes any open AlbumImageActivity or AlbumSearchActivity found in the application's
        // activity list before this activity closes.
        for (Activity activity : CrashApplicationLike.activityList) {
            if (activity instanceof AlbumImageActivity) {
                activity.finish();
            } else if (activity instanceof AlbumSearchActivity) {
                activity.finish();
            }
        }

        // For type 1, this activity finishes only from the dialog's onEnter callback.
        if (fromType == 1) {
            PopUpSelectGenderDialog popUpSelectGenderDialog = new PopUpSelectGenderDialog();
            popUpSelectGenderDialog.show(context, true, true, new OnEnterFunctionListener() {
                @Override
                public void onEnter() {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * A Handler constructed without a Looper binds to the constructing thread's looper. This field
     * is initialized on the main thread, so message 1 is handled there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                UIUtil.getInstance().dismissLoadingDialog();
                // An empty scan leaves the list without an adapter. buildAlbumBeans would return
                // null in that case anyway.
                if (albumsMap.size() != 0) {
                    ArrayList<AlbumBean> albumBeans = buildAlbumBeans(albumsMap);
                    AlbumListActivity.this.albumBeans = albumBeans;
                    adapter = new AlbumListAdapter(AlbumListActivity.this, albumBeans, listView);
                    listView.setAdapter(adapter);
                }
            }
        }
    };

    /**
     * Returns early when permission still has to be requested or when external storage is not
     * mounted. In either case nothing is scanned and message 1 is not sent. Otherwise the scan
     * runs on MCThreadManager's async handler.
     */
    private void loadPhotos() {
        // hasPermission is true while the permission is still missing (see PermissionHelper).
        if (PermissionHelper.getInstance().isMarshmallowOrLater() && (PermissionHelper.hasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE"))) {
            PermissionHelper.getInstance().requestStoragePermission(this);
            return;
        }

        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            return;
        }
        MCThreadManager.getAsyncThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                    ContentResolver mContentResolver = AlbumListActivity.this.getContentResolver();

                    // Passing a null projection returns every column. The selection keeps JPEG,
                    // PNG and GIF rows only. Rows are ordered by DATE_MODIFIED ascending, which is
                    // the SQL default.
                    Cursor cursor = mContentResolver.query(mImageUri, null,
                            MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                    + MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/gif"},
                            MediaStore.Images.Media.DATE_MODIFIED);

                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // The DATA column holds the image's file path.
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            imagePaths.add(path);
                        }
                        cursor.close();
                    }

                    // Groups each image by its parent folder name. For example,
                    // /sdcard/DCIM/Camera/a.jpg goes under "Camera". A path with no parent is
                    // skipped.
                    for (String path : imagePaths) {
                        File parentFile = new File(path);
                        if (parentFile.getParentFile() == null) {
                            continue;
                        }
                        String parentName = parentFile.getParentFile().getName();
                        PhotoInfo photoInfo = new PhotoInfo();
                        photoInfo.thumbnailUrl = path;

                        if (!albumsMap.containsKey(parentName)) {
                            ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
                            photoInfos.add(photoInfo);
                            albumsMap.put(parentName, photoInfos);
                        } else {
                            // Photos are appended in query order, so the first photo in each list
                            // is the oldest. buildAlbumBeans uses that photo as the cover.
                            albumsMap.get(parentName).add(photoInfo);
                        }
                    }
                    // Sent when the whole scan completes; on an exception the catch below sends
                    // it so the loading is dismissed.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                // AlbumImageActivity always attaches an Intent when it returns RESULT_OK, so data
                // is non-null for results from there.
                String path = data.getStringExtra("path");
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Builds one bean per map entry. The cover path and lastModified come from the entry's first
     * photo file, and File.lastModified gives 0 for a missing file. Entries with empty lists are
     * skipped. The result keeps the HashMap's iteration order and is not sorted. An empty map
     * returns null.
     */
    private ArrayList<AlbumBean> buildAlbumBeans(Map<String, ArrayList<PhotoInfo>> albumsMap) {
        if (albumsMap.size() == 0) {
            return null;
        }

        ArrayList<AlbumBean> albumBeans = new ArrayList<>();
        for (Map.Entry<String, ArrayList<PhotoInfo>> entry : albumsMap.entrySet()) {
            AlbumBean albumBean = new AlbumBean();
            String key = entry.getKey();
            List<PhotoInfo> value = entry.getValue();
            albumBean.name = key;
            albumBean.photoCount = value.size();
            if (!value.isEmpty()) {
                File file = new File(value.get(0).thumbnailUrl);
                albumBean.coverPath = file.getPath();
                albumBean.lastModified = file.lastModified();
                albumBeans.add(albumBean);
            }
        }

        return albumBeans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A grant reruns loadPhotos, this time past the permission check.
     */
    private PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            loadPhotos();
        }

        @Override
        public void onDenied() {

        }
    };

    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the request result to PermissionHelper, which calls back through
        // permissionCallback.
        PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, grantResults, permissionCallback);
    }
}
