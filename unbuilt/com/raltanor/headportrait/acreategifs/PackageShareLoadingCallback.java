/*
 * Once the loading dialog is shown, saves the shared current bitmap through ComicSaveHelper with
 * true as the second argument. On success, on the UI thread, it dismisses the dialog, announces
 * the file, shares it to the package named by activity.packName and shows a saved toast. On error
 * it dismisses the dialog, resets canSave and shows any non-empty message. Only the error path
 * changes canSave here.
 */
package com.raltanor.headportrait.acreategifs;

import android.text.TextUtils;
import android.util.Log;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.share.manager.ShareManager;

class PackageShareLoadingCallback implements OnLoadingShowCallback {
    final GifCreateActivity activity;

    PackageShareLoadingCallback(GifCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown(CommunityNotificationDialog dialog) {
        ComicSaveHelper.saveAnimation(GifCreateActivity.currentBitmap, true, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String filepath) {
                Log.d("sqc", "filepath " + filepath);
                PackageShareLoadingCallback.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.notifyFileSaved(filepath, PackageShareLoadingCallback.this.activity);
                        // Runs after notifyFileSaved, with the same filepath the save reported.
                        ShareManager.shareImageToPackage(PackageShareLoadingCallback.this.activity, filepath, PackageShareLoadingCallback.this.activity.packName);
                        PackageShareLoadingCallback.this.activity.showToast(R.string.comics_removelogo_saved);
                    }
                });
            }

            @Override
            public void onSaveErr(String error) {
                UIUtil.getInstance().dismissDialog();
                PackageShareLoadingCallback.this.activity.canSave = true;
                // A null or empty error skips the toast and log; the dialog is dismissed and
                // canSave reset regardless.
                if (!TextUtils.isEmpty(error)) {
                    new SystemBlackToast(PackageShareLoadingCallback.this.activity, error);
                    Log.d("sqc", error);
                }
            }
        });
    }
}
