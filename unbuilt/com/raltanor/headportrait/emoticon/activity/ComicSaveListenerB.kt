/*
 * Save listener for a comic file written by ComicSaveHelper for CartoonShareActivity. Both
 * callbacks switch to the UI thread and call UIUtil.a().f() first. On success the path is passed
 * to ComicSaveHelper.H and stored as videoCartoonPath. It is then either handed to ShareManager.B
 * when isShare is true or followed by delayed handler messages.
 */
package com.raltanor.headportrait.emoticon.activity

import android.text.TextUtils
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class ComicSaveListenerB(private val activity: CartoonShareActivity, private val isShare: Boolean) : ComicSaveHelper.ComicSaveHelperListerner {
    override fun onSaveSuc(filePath: String) {
        activity.runOnUiThread {
            UIUtil.a().f()
            ComicSaveHelper.H(filePath, activity)
            activity.videoCartoonPath = filePath
            if (isShare) {
                ShareManager.B(activity, filePath)
            } else {
                    SystemBlackToast(activity, activity.getString(R.string.content_saved_confirm))
                    // Non-subscribers get message 1 after 2000 ms and message 2 after 4000 ms;
                    // subscribers get only message 2, after 2000 ms.
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        activity.zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                        activity.zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                    } else {
                        activity.zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                    }
            }
        }
    }

    override fun onSaveErr(errMsg: String) {
        activity.runOnUiThread {
            UIUtil.a().f()
            if (TextUtils.isEmpty(errMsg)) {
                return@runOnUiThread
            }
            SystemBlackToast(activity, errMsg)
        }
    }
}
