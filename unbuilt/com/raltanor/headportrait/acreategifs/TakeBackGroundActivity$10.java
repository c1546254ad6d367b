/*
 * Runs when the loading dialog appears and saves the shared currentBitmap as a watermarked JPEG,
 * driving progress on that dialog. On success it dismisses the dialog, scans the file and shows a
 * saved toast; on failure it dismisses the dialog, re-enables saving and shows any non-empty
 * error.
 */
package com.raltanor.headportrait.acreategifs;

import android.text.TextUtils;

import com.raltanor.common.loading.CommunityNotificationDialog;
import com.raltanor.common.loading.OnLoadingShowCallback;
import com.raltanor.common.loading.UIUtil;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.headportrait.R;

class TakeBackGroundActivity$10 implements OnLoadingShowCallback {

    TakeBackGroundActivity activity;

    TakeBackGroundActivity$10(TakeBackGroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShown(CommunityNotificationDialog comunicatDialog) {

        ComicSaveHelper.saveWatermarkedJpeg(
                TakeBackGroundActivity.currentBitmap,
                comunicatDialog,
                new ComicSaveHelper.ComicSaveHelperListerner() {

                    @Override
                    public void onSaveSuc(final String filepath) {
                        // Results are moved onto the main thread so the dialog and toast are
                        // handled there, whatever thread the helper reports on.
                        activity.runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        ComicSaveHelper.scanMediaFile(filepath, activity);
                                        new SystemBlackToast(
                                                activity, activity.getString(R.string.saveLocationSuccess));
                                    }
                                });
                    }

                    @Override
                    public void onSaveErr(final String errmsg) {
                        activity.runOnUiThread(
                                new Runnable() {
                                    public void run() {
                                        UIUtil.getInstance().dismissLoadingDialog();
                                        // Only the failure path resets canSave on the activity.
                                        activity.canSave = true;
                                        if (TextUtils.isEmpty(errmsg)) {
                                            return;
                                        }
                                        new SystemBlackToast(activity, errmsg);
                                    }
                                });
                    }
                });
    }
}
