/*
 * Once the loading dialog is shown, saves the shared current bitmap through ComicSaveHelper,
 * handing it the dialog. On success it dismisses the dialog on the UI thread, announces the file
 * with notifyFileSaved, shows a saved toast and resets canSave. On error it dismisses the dialog,
 * resets canSave and shows any non-empty message. canSave ends up true on both outcomes, as it
 * does in the cancel listener.
 */
package com.raltanor.headportrait.acreategifs;

import android.text.TextUtils;
import android.util.Log;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;

class LocalSaveLoadingCallback implements OnLoadingShowCallback {
    final GifCreateActivity activity;

    LocalSaveLoadingCallback(GifCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown(CommunityNotificationDialog dialog) {
        // Passes false as the second argument, where the package-share callback passes true.
        ComicSaveHelper.saveAnimation(GifCreateActivity.currentBitmap, false, dialog, new ComicSaveHelper.ComicSaveHelperListerner() {
            @Override
            public void onSaveSuc(final String filepath) {
                Log.d("sqc", "filepath " + filepath);
                // filepath is final so this runnable can read it; every UI step on success runs
                // inside runOnUiThread.
                LocalSaveLoadingCallback.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UIUtil.getInstance().dismissDialog();
                        ComicSaveHelper.notifyFileSaved(filepath, LocalSaveLoadingCallback.this.activity);
                        LocalSaveLoadingCallback.this.activity.showToast(R.string.comics_removelogo_saved);
                        LocalSaveLoadingCallback.this.activity.canSave = true;
                    }
                });
            }

            @Override
            public void onSaveErr(String error) {
                UIUtil.getInstance().dismissDialog();
                LocalSaveLoadingCallback.this.activity.canSave = true;
                // A null or empty error skips the toast and log, but the dialog is still dismissed
                // and canSave reset.
                if (!TextUtils.isEmpty(error)) {
                    new SystemBlackToast(LocalSaveLoadingCallback.this.activity, error);
                    Log.d("sqc", error);
                }
            }
        });
    }
}
