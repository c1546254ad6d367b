/*
 * Reacts to the end of a GIF or video save; both outcomes run on the UI thread, where the loading
 * dialog is dismissed. An error shows its message as a toast unless the message is empty. A
 * success stores the path and has the file scanned. It then shares the file as a GIF or a video
 * when isShare is set, or shows a saved toast otherwise.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class SocialDetailActSaveGifShareListener(private val act: SocialDetailAct, private val isShare: Boolean, private val isGif: Boolean) : ComicSaveHelper.ComicSaveHelperListerner {
    override fun onSaveErr(errMsg: String) {
        act.runOnUiThread(Runnable {
            UIUtil.getInstance().dismissLoading()
            if (TextUtils.isEmpty(errMsg)) return@Runnable
            SystemBlackToast(act, errMsg)
        })
        Log.d("sqc", errMsg)
    }

    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        act.runOnUiThread(Runnable {
            UIUtil.getInstance().dismissLoading()
            act.filePathGif = filePath
            ComicSaveHelper.scanFile(filePath, act)
            // The interstitial ad is loaded only for users without a subscription, and only when
            // saving, not when sharing.
            if (!GoogleSubscriptionUtil.isSubscribed() && !isShare)
                act.loadInterstitialAd()
            if (isShare) {
                if (isGif) ShareManager.shareGif(act, act.filePathGif)
                else ShareManager.shareVideo(act, act.filePathGif)
            } else {
                SystemBlackToast(act, act.getString(R.string.content_saved_confirm))
            }
        })
    }
}
