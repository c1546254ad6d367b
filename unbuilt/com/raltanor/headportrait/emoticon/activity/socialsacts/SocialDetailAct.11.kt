package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.emoticon.activity.ShareActivity3
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.share.bean.ShareObj
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.share.util.ShareSupportType
import com.raltanor.headportrait.share.util.ShareType
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import org.jcodec.common.StringUtils

class SocialDetailAct : BaseActivity(),
    SaveHDAnimationDialog.SaveHDAnimationDialogListerner,
    SaveHDDialog.SaveHDDialogListerner,
    ShareHDDialog.ShareHDDialogListerner,
    ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    private var dialogShareHD: ShareHDDialog? = null
    private var dialogShareHDAnimation: ShareHDAnimationDialog? = null
    private var isHaveEmotion = false //是否有面部表情
    private var isHaveHD = false //保存图片是否为高清
    private var filePaht: String? = null
    private var filePathNoWater: String? = null
    private var filePathWater: String? = null
    private var removeed: Boolean = false
    private var isVideo = true

    /**
     * 开始分享
     */
    internal fun share() {
        // Subscribers, or files with removeed set, share the no-watermark file; everyone else gets
        // the watermarked one.
        val path: String =
            (if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                filePathNoWater
            } else {
                filePathWater
            }).toString()
        // With an empty path nothing is shared and no dialog opens.
        if (TextUtils.isEmpty(path)) return
        if (isHaveEmotion && !StringUtils.isEmpty(filePaht)) {//表情
            val type = if (isVideo) "video" else "jpg"
            val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            // The dialog is built once and reused. setOptions still runs on every call because
            // quality is read again each time and the subscription state may have changed since it
            // was built.
            if (dialogShareHDAnimation == null) dialogShareHDAnimation = ShareHDAnimationDialog(this, type, quality, isHaveHD  )
            dialogShareHDAnimation?.setOptions(type, quality, isHaveHD)
            dialogShareHDAnimation?.setListener(this)
            dialogShareHDAnimation?.showWithAnimation()

        } else {
            // Only reached when isHaveEmotion is false or the first check on filePaht fails; the
            // HD still-image dialog needs isHaveHD as well.
            if (isHaveHD   && !StringUtils.isEmpty(filePaht)) {//保存图片是否为高清
                val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
                if (dialogShareHD == null) dialogShareHD = ShareHDDialog(this, quality)
                dialogShareHD?.setQuality(quality)
                dialogShareHD?.setListener(this)
                dialogShareHD?.showWithAnimation()
            } else {
                // Fallback with no dialog. sharePath carries the path chosen above, which may be
                // watermarked, while zazzle_path always gets the no-watermark file.
                val intent = Intent(this, ShareActivity3::class.java)
                intent.putExtra("save", false)
                intent.putExtra("sharePath", path)
                intent.putExtra("zazzle_path", filePathNoWater)
                intent.putExtra("wx_sharePath", "")
                intent.putExtra("type", "2")
                intent.putExtra("isHaveEmotion", false)
                intent.putExtra("fromPage", "2")
                startActivity(intent)
            }
        }
    }

    /**
     * 分享分享图片
     */
    internal fun shareViewInfo(sharePath: String, info: ViewInfo) {
        ShareManager.share(
            true,
            ShareObj(
                ShareType.SHARE_IMAGE,
                sharePath,
                null,
                object : ShareManager.OnShareManagerListener() {
                    override fun success(platform: SharePlatforms) {
                        super.success(platform)
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            // Non-subscribers get message 1 at 2 s and then message 2 at 4 s;
                            // subscribers only get message 2, at 2 s.
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                }
            ),
            this,
            ShareSupportType.FormatType.jpg,
            info.shareInfo()
        )
    }

    /**
     * 分享分享GIF
     */
    internal fun shareViewInfoEmotion(sharePath: String, iconPath: String, info: ViewInfo) {
        // Same flow as shareViewInfo, but shared as a GIF with an icon path; success posts the
        // same delayed messages.
        ShareManager.share(
            true,
            ShareObj(
                ShareType.SHARE_GIF,
                sharePath,
                iconPath,
                object : ShareManager.OnShareManagerListener() {
                    override fun success(platform: SharePlatforms) {
                        super.success(platform)
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                            zazzleHandler.sendEmptyMessageDelayed(2, 4000)
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, 2000)
                        }
                    }
                }
            ),
            this,
            ShareSupportType.FormatType.gif,
            info.shareInfo()
        )
    }

    /**
     * Plain holder for one filter's bitmap, icon resource, name, selection flag and type.
     */
    class FilterItem(
        var filterBitmap: Bitmap,
        var filterICON: Int,
        var filterName: String,
        var selected: Boolean,
        var filterType: Int
    )
}
