/*
 * Runs when the loading dialog appears and saves the shared currentBitmap as an animation with the
 * flag true, reporting progress on that dialog. Success dismisses the dialog and scans the file,
 * and failure dismisses it and shows any non-empty error.
 */
package com.raltanor.headportrait.acreategifs;

import android.text.TextUtils;
import android.util.Log;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;

class TakeBackGroundActivity$12 implements OnLoadingShowCallback {

    TakeBackGroundActivity activity;

    TakeBackGroundActivity$12(TakeBackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown(final CommunityNotificationDialog dialog) {
        ComicSaveHelper.saveAnimation(
                TakeBackGroundActivity.currentBitmap,
                true,
                dialog,
                new ComicSaveHelper.ComicSaveHelperListerner() {

                    @Override
                    public void onSaveSuc(final String filepath) {
                        Log.d("sqc", "filepath " + filepath);
                        // Only success is moved onto the main thread. The failure branch runs on
                        // whichever thread the helper calls it from.
                        activity.runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        ComicSaveHelper.scanMediaFile(filepath, activity);
                                    }
                                });
                    }

                    @Override
                    public void onSaveErr(String errmsg) {
                        UIUtil.getInstance().dismissLoadingDialog();
                        if (TextUtils.isEmpty(errmsg)) {
                            return;
                        }
                        new SystemBlackToast(activity, errmsg);
                        Log.d("sqc", errmsg);
                    }
                });
    }
}
