/*
 * Shows a prompt screen for the storage write permission, titles it by a jump type from the
 * launching intent, and, once the permission is held, prepares storage-backed data and opens the
 * matching target screen. A tap on the open button either asks for the permission through
 * PermissionHelper or shows a dialog leading to app settings. The grant is noticed on one of two
 * paths: onRequestPermissionsResult after the system prompt, or onRestart when the user comes back
 * from another screen such as settings. Both paths reset head info, start resource loading and
 * check data paths before calling doJump, which starts the target and finishes this activity.
 */
package com.raltanor.headportrait.set.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseActivity;
import com.raltanor.headportrait.album.theme.AlbumActivityVertical;
import com.raltanor.headportrait.changebody.operators.HeadManager;
import com.raltanor.headportrait.comicinfo.activities.FavoriteActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.data.DataManager;
import com.raltanor.headportrait.ecommerce.activity.CustomProductActivity;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.NotProguard;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.ResourceLoader;
import com.raltanor.headportrait.utils.Util;

public class StoragePermissionActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "StoragePermissionActivity";
    /**
     * Intent extra key whose value picks the target; the constants 1 to 3 match the literal cases
     * in setDate and doJump, and any other value leaves the title unchanged and makes doJump only
     * finish.
     */
    public static final String JUMP_TYPE = "jump_type";
    public static final int JUMP_CUSTOM_PRODUCT = 1;
    public static final int JUMP_ALBUM = 2;
    public static final int JUMP_FAVORITE = 3;


    private TextView t_storage_permission_back;
    private TextView t_storage_permission_title;
    private TextView storage_permission_open;

    private int jumpType;
    private String toJumpProductID;
    /**
     * Debounce flag shared by both clickable views: set on any accepted click and cleared 500 ms
     * later by clickState.
     */
    private boolean hasClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_storage_permission);
        initView();
        setDate();
        addListener();
    }

    private void initView() {
        t_storage_permission_back = (TextView) findViewById(R.id.t_storage_permission_back);
        t_storage_permission_title = (TextView) findViewById(R.id.t_storage_permission_title);
        storage_permission_open = (TextView) findViewById(R.id.storage_permission_open);
    }

    private void setDate() {
        // A missing extra reads as 0, which matches no case, so the layout's own title text stays.
        jumpType = getIntent().getIntExtra(JUMP_TYPE, 0);
        // The product ID is only read when present; otherwise it stays null and doJump passes null
        // on for jump type 1.
        if (getIntent().hasExtra("intent_recommendid")) {
            toJumpProductID = getIntent().getStringExtra("intent_recommendid");
        }
        switch (jumpType) {
            case 1:
                t_storage_permission_title.setText(R.string.Details);
                break;
            case 2:
                t_storage_permission_title.setText(R.string.set_album);
                break;
            case 3:
                t_storage_permission_title.setText(R.string.profile_favorites_header);
                break;
        }
    }

    private void addListener() {
        t_storage_permission_back.setOnClickListener(this);
        storage_permission_open.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A second tap within the 500 ms window, on either view, is dropped.
        if (hasClicked) {
            return;
        }
        hasClicked = true;
        clickState(v);
        switch (v.getId()) {
            case R.id.t_storage_permission_back:
                finish();
                break;
            case R.id.storage_permission_open:
                permissionOpen();
                break;
            default:
                break;
        }
    }

    // Ignores further clicks for 500 ms
    private void clickState(View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasClicked = false;
            }
        }, 500);
    }

    private void permissionOpen() {
        // When the helper reports runtime permissions are not required, the user goes straight to
        // the settings dialog; when the permission is already held, the tap does nothing.
        if (PermissionHelper.getInstance().isRuntimePermissionRequired()) {
            if (!PermissionHelper.getInstance().hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Android returns false here both before the first request and after the user
                // chose not to be asked again, so in both cases the settings dialog is shown
                // instead of the system prompt.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionHelper.getInstance().requestStoragePermission(this);
                } else {
                    // open permission setting dialog
                    jumpToSetting();
                }
            }
        } else {
            // open permission setting dialog
            jumpToSetting();
        }
    }

    private void jumpToSetting() {
        // Arguments are message, cancel label, confirm label, then the listener; only confirm
        // acts, and the empty cancel handler leaves the user on this screen.
        MaterialDialogUtils.showMessageDialog(this, getResources().getString(R.string.shop_storagepermissionnotgiven_text),
                getResources().getString(R.string.permissions_camera_prompt_cancel),
                getResources().getString(R.string.permissions_camera_prompt_button),
                new MaterialDialogClickListener() {
                    @Override
                    public void ConfirmClick(DialogInterface dialogInterface, int which) {
                        openPermissionSet();
                    }

                    @Override
                    public void CancelClick(DialogInterface dialogInterface, int which) {

                    }
                });
    }

    private void openPermissionSet() {
        Util.openAppSettings(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on every return to this activity, so coming back from settings without granting
        // changes nothing and the prompt stays.
        if (PermissionHelper.getInstance().hasPermission(StoragePermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // Paths are set up first, then head info is reset with null, resources start loading
            // and data paths are checked, all before doJump opens a screen.
            Util.initAppPaths(CrashApplicationLike.getContext());
            HeadManager.getInstance().setHeadInfos(null);
            ResourceLoader.startLoading();
            DataManager.Inst(CrashApplicationLike.getContext()).checkPath();
            doJump();

        }
    }

    private void doJump() {
        // Every branch, and an unmatched jump type, ends in finish, so this screen never stays
        // after a grant.
        switch (jumpType) {
            case 1:
                Intent intent = new Intent(this, CustomProductActivity.class);
                intent.putExtra("intent_recommendid", toJumpProductID);
                intent.putExtra("intent_entryType", "IntentFromHomePage");
                // SINGLE_TOP keeps an instance of CustomProductActivity already at the top of the
                // stack instead of stacking a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case 2:
                Intent intentAlbum = new Intent(getApplicationContext(), AlbumActivityVertical.class);
                intentAlbum.putExtra("come_from_type", "come_from_entry");
                startActivity(intentAlbum);
                break;
            case 3:
                // The favorites screen starts only from the success callback, while finish below
                // runs as soon as visitorOperate returns, without waiting for that callback.
                VisitorAccountManager.getInstance().visitorOperate(this, VisitorAccountManager.ShowLoginFormat.MyCollect, new TargetPointLoginSuccessCallBack() {
                    @Override
                    public void success() {
                        Intent intentFavor = new Intent(getApplicationContext(), FavoriteActivity.class);
                        intentFavor.putExtra("come_from_type", "come_from_entry");
                        startActivity(intentFavor);
                    }
                });
                break;
        }
        finish();
    }

    @Override
    @NotProguard
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10003 is handled; results for other codes go only to the superclass.
        if (requestCode==10003){
         // onGranted repeats the onRestart sequence except initAppPaths, which the helper runs
         // itself for this code.
         PermissionHelper.getInstance().handlePermissionResult(requestCode, grantResults, new PermissionHelper.PermissionCallback() {
             @Override
             public void onGranted() {
                 // PermissionHelper has already run Util.initAppPaths for code 10003 before this.
                 HeadManager.getInstance().setHeadInfos(null);
                 ResourceLoader.startLoading();
                 DataManager.Inst(CrashApplicationLike.getContext()).checkPath();
                 doJump();
             }
             @Override
             public void onDenied() {

             }
         });
        }
    }
}
