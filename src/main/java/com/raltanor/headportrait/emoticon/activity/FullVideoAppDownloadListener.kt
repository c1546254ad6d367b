/*
 * Download listener for apps promoted in the full-screen video ad. Each event is logged under the
 * DML tag with its byte counts and names. Every event except onIdle shows a toast telling the user
 * what tapping the download area does. The activity's mHasShowFullDownloadActive flag limits the
 * active-download toast: onIdle clears the flag and the first onDownloadActive sets it.
 */
package com.raltanor.headportrait.emoticon.activity

import android.util.Log
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.raltanor.headline.utils.TToast

class FullVideoAppDownloadListener(private val activity: CartoonShareActivity) : TTAppDownloadListener {
    override fun onIdle() {
        activity.mHasShowFullDownloadActive = false
    }

    override fun onDownloadActive(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadActive==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
        // Without this check every onDownloadActive call would show the toast again; it appears
        // again only after onIdle resets the flag.
        if (!activity.mHasShowFullDownloadActive) {
            activity.mHasShowFullDownloadActive = true
            TToast.show(activity, "下载中，点击下载区域暂停", 1)
        }
    }

    override fun onDownloadPaused(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadPaused===totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
        TToast.show(activity, "下载暂停，点击下载区域继续", 1)
    }

    override fun onDownloadFailed(totalBytes: Long, currBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadFailed==totalBytes=$totalBytes,currBytes=$currBytes,fileName=$fileName,appName=$appName")
        TToast.show(activity, "下载失败，点击下载区域重新下载", 1)
    }

    override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
        Log.d("DML", "onDownloadFinished==totalBytes=$totalBytes,fileName=$fileName,appName=$appName")
        TToast.show(activity, "下载完成，点击下载区域重新下载", 1)
    }

    override fun onInstalled(fileName: String, appName: String) {
        Log.d("DML", "onInstalled==,fileName=$fileName,appName=$appName")
        TToast.show(activity, "安装完成，点击下载区域打开", 1)
    }
}
