/*
 * Save listener for the share flow. On success it dismisses the loading dialog, records and
 * media-scans the file, and then either shares it or shows a success toast. On error it dismisses
 * the dialog and shows any non-empty message as a toast.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.text.TextUtils
import android.util.Log

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.share.manager.ShareManager

class SocialDetailSaveGifShareListener(private val detailAct:SocialDetailAct,private val isShare:Boolean,private val isGif:Boolean):
    ComicSaveHelper.ComicSaveHelperListerner{
    override fun onSaveSuc(filePath: String) {
        Log.d("sqc", "filepath $filePath")
        detailAct.runOnUiThread {
            UIUtil.getInstance().dismissLoadingDialog()
            detailAct.filePathGif = filePath
            ComicSaveHelper.scanMediaFile(filePath, detailAct)
            // isGif picks the share type: true shares the file as an image, false as a video, and
            // when isShare is false nothing is shared.
            if (isShare) {
                if (isGif)
                    ShareManager.shareImage(detailAct, detailAct.filePathGif)
                else
                    ShareManager.shareVideo(detailAct,detailAct.filePathGif)
            }else
                SystemBlackToast(detailAct, detailAct.getString(R.string.save_sucess))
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
        // The log call sits outside the UI block, so it runs on the calling thread whether or not
        // the message is empty.
        Log.d("sqc", errMsg)
    }
}
