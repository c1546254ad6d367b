/*
 * Tells the user of SocialDetailAct how an app download is going. Each callback logs its byte
 * counts and names under the tag DML and shows a long toast on the activity. The only shared state
 * is the activity's mHasShowFullDownloadActive flag, which onIdle clears and onDownloadActive
 * sets. As a result, only the first active report after an idle report shows a toast, while
 * paused, failed, finished and installed reports show one every time.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.util.Log
import android.widget.Toast
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.raltanor.headline.utils.TToast

class SocialDetailActAppDownloadListener(private val detailAct: SocialDetailAct) : TTAppDownloadListener {
    override fun onIdle() {
        detailAct.mHasShowFullDownloadActive = false
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String,
                                  appName: String) {
        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName)

        // Active reports can arrive many times during one download, so the flag limits the toast
        // to the first of them: three active reports in a row give three log lines but one toast.
        if (!detailAct.mHasShowFullDownloadActive) {
            detailAct.mHasShowFullDownloadActive = true
            TToast.show(detailAct, "下载中，点击下载区域暂停", Toast.LENGTH_LONG)
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String,
                                  appName: String) {
        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName)
        TToast.show(detailAct, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG)
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String,
                                  appName: String) {
        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName)
        TToast.show(detailAct, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG)
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName)
        TToast.show(detailAct, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG)
    }

    override fun onInstalled(fileName: String, appName: String) {
        Log.d("DML", "onInstalled==,fileName=" + fileName + ",appName=" + appName)
        TToast.show(detailAct, "安装完成，点击下载区域打开", Toast.LENGTH_LONG)
    }
}
