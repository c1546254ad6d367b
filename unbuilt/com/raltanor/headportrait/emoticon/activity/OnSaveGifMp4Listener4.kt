/*
 * Reacts to a GIF or MP4 save finishing by posting all of its work to the activity's UI thread
 * with runOnUiThread. Success closes the loading dialog, adds the file to the gallery and stores
 * its path on the activity before branching on isShare; failure closes the dialog too.
 */
package com.raltanor.headportrait.emoticon.activity

import android.text.TextUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.manager.ShareManager

internal class OnSaveGifMp4Listener4 : ComicSaveHelper.ComicSaveHelperListerner {

    private val activity: CartoonShareActivity
    private val isShare: Boolean

    internal constructor(activity: CartoonShareActivity, isShare: Boolean) {
        this.activity = activity
        this.isShare = isShare
    }

    override fun onSaveSuc(filePath: String) {
        activity.runOnUiThread {
            UIUtil.getInstance().dismissLoadingDialog()
            ComicSaveHelper.addToGallery(filePath, activity)
            activity.videoCartoonPath = (filePath)
            // When isShare is true the file goes to ShareManager; when false a saved-success toast
            // shows, then showHappyMoment is called.
            if (isShare) {
                ShareManager.shareFile(activity, filePath)
            } else {
                SystemBlackToast(activity, activity.getString(R.string.saved_success))
                PhUtils.showHappyMoment(activity, 800)
            }
        }
    }

    override fun onSaveErr(errMsg: String) {
        activity.runOnUiThread {
            UIUtil.getInstance().dismissLoadingDialog()
            // An empty message closes the dialog with no toast.
            if (!TextUtils.isEmpty(errMsg)) {
                SystemBlackToast(activity, errMsg)
            }
        }
    }
}
