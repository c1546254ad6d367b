/*
 * Save listener that works on the UI thread. On success it dismisses the loading dialog, records
 * the saved file on the activity, adds it to the media scan, shows a success toast and schedules
 * handler messages. On error it dismisses the dialog and shows the message as a toast when it is
 * not empty.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class SocialDetailSaveGifListener(private val detailAct:SocialDetailAct):
        ComicSaveHelper.ComicSaveHelperListerner{

    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        detailAct.runOnUiThread {
            UIUtil.getInstance().dismissLoadingDialog()
            detailAct.filePathGif = filePath
            ComicSaveHelper.scanMediaFile(filePath, detailAct)
            SystemBlackToast(detailAct, detailAct.getString(R.string.save_sucess))
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                // Non-subscribers get message 1 after 2 s and message 2 after 4 s; subscribers get
                // only message 2, after 2 s.
                detailAct.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                detailAct.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
            } else {
                detailAct.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
        }
    }

    override fun onSaveErr(errMsg: String) {
        detailAct.runOnUiThread {
            UIUtil.getInstance().dismissLoadingDialog()
            if (TextUtils.isEmpty(errMsg)) {
                return@runOnUiThread
            }
            SystemBlackToast(detailAct, errMsg)
        }
        // The log call is outside the UI block, so it runs on the calling thread even when the
        // message is empty.
        Log.d("sqc", errMsg)
    }

}
