/*
 * Receives the outcome of a ComicSaveHelper save for SocialDetailAct and applies it on the UI
 * thread. On success it stores the path in the activity, scans the file, shows a confirmation
 * toast and schedules delayed handler messages. On error it dismisses the loading indicator and
 * shows the message.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class SocialDetailActSaveGifListener(private val act: SocialDetailAct) :
    ComicSaveHelper.ComicSaveHelperListerner {
    /**
     * The loading indicator is always dismissed. The toast is skipped when the message is empty.
     */
    override fun onSaveErr(errMsg: String) {
        // runOnUiThread runs the block at once when already on the UI thread and otherwise posts
        // it, so this callback can be called from any thread.
        act.runOnUiThread(Runnable {
            UIUtil.getInstance().dismissLoading()
            if (TextUtils.isEmpty(errMsg)) return@Runnable
            SystemBlackToast(act, errMsg)
        })
        // This log can run before the posted block.
        Log.d("sqc", errMsg)
    }

    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        act.runOnUiThread(Runnable {
            UIUtil.getInstance().dismissLoading()
            // The path is stored before the delayed messages are queued.
            act.filePathGif = filePath
            ComicSaveHelper.scanFile(filePath, act)
            SystemBlackToast(act, act.getString(R.string.content_saved_confirm))
            // Non-subscribers get message 1 after 2s and message 2 after 4s. Subscribers get only
            // message 2, after 2s.
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                act.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                act.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
            } else {
                act.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
        })
    }
}
