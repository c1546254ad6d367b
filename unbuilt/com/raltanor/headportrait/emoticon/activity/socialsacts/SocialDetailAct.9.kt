package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.Util
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Date

class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner, SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    private var dialog: SaveHDAnimationDialog? = null
    var drawController: DrawControl? = null
    var filePathNoWater: String? = null
    var isHeadChanges: Boolean = false
    lateinit var binding: ActSocialdetailBinding
    private lateinit var btn_save: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView
    private lateinit var tv_remove_watermark: TextView
    lateinit var community_loading: ImageView
    lateinit var progressBar: ProgressBar
    lateinit var llt_hd_renderfail: LinearLayout
    var zazzleHandler: Handler = ZazzleHandler()

    fun onSaveGifMP4(isGif: Boolean) {
        val act = this
        // Nothing is saved until the processing dialog calls its confirm callback. The cancel
        // callback goes to onSaveGifMP4Cancel instead.
        UIUtil.getInstance().showProcessingDialog(this,
                this.resources.getString(R.string.Community_Saving),
                { dialog -> onSaveGifMP4Cancel(dialog) },
                { dialog -> onSaveGifMP4Confirm(isGif, act, dialog) })
    }

    fun onSaveGifMP4HD(isGif: Boolean) {
        ComicSaveHelper.saveComic(CrashApplicationLike.mSaveBitmap, isGif, null, object : ComicSaveHelper.ComicSaveHelperListerner {
            override fun onSaveErr(errMsg: String) {
                runOnUiThread(Runnable {
                    UIUtil.getInstance().dismissLoadingDialog()
                    // An empty message still closes the loading dialog, but no toast is shown.
                    if (TextUtils.isEmpty(errMsg))
                        return@Runnable
                    SystemBlackToast(this@SocialDetailAct, errMsg)

                })
                // This log runs outside the UI runnable, so it also records empty messages that
                // produce no toast.
                Log.d("sqc", errMsg)
            }

            override fun onSaveSuc(filePath: String) {
                Log.d("sqc", "filepath" + " " + filePath)
                runOnUiThread(Runnable {
                    UIUtil.getInstance().dismissLoadingDialog()
                    // This is stored before addToGallery so filePathGif points at the newest
                    // output.
                    filePathGif = filePath
                    ComicSaveHelper.addToGallery(filePath, this@SocialDetailAct)
                    SystemBlackToast(this@SocialDetailAct, getString(R.string.Web_SaveSuc))
                    //zazzle定制
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        // Non-subscribers get message 1 after 2 s and then message 2 after 4 s.
                        // Subscribers get only message 2, after 2 s.
                        zazzleHandler.sendEmptyMessageDelayed(1, (2000).toLong())
                        zazzleHandler.sendEmptyMessageDelayed(2, (4000).toLong())
                    } else {
                        zazzleHandler.sendEmptyMessageDelayed(2, (2000).toLong())
                    }
                })
            }
        })
    }

    fun onSaveGifMP4Share(isGif: Boolean, isShare: Boolean) {
        val act = this
        // Same flow as onSaveGifMP4, with isShare passed through to the confirm handler.
        UIUtil.getInstance().showProcessingDialog(
                this,
                resources.getString(R.string.Community_Saving),
                { dialog -> onSaveGifMP4ShareCancel(dialog) },
                { dialog -> onSaveGifMP4ShareConfirm(isGif, act, isShare, dialog) }
        )
    }

    fun onSaveGifMP4ShareHD(isGif: Boolean, isShare: Boolean) {
        ComicSaveHelper.saveComic(CrashApplicationLike.mSaveBitmap, isGif, null, object : ComicSaveHelper.ComicSaveHelperListerner {
            override fun onSaveErr(errMsg: String) {
                runOnUiThread(Runnable {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(errMsg))
                        return@Runnable
                    SystemBlackToast(this@SocialDetailAct, errMsg)

                })
                Log.d("sqc", errMsg)
            }

            override fun onSaveSuc(filePath: String) {
                Log.d("sqc", "filepath" + " " + filePath)
                runOnUiThread(Runnable {
                    UIUtil.getInstance().dismissLoadingDialog()

                    filePathGif = filePath
                    ComicSaveHelper.addToGallery(filePath, this@SocialDetailAct)
                    // When sharing, the share sheet replaces the save toast. Unlike
                    // onSaveGifMP4HD, no zazzleHandler messages are sent in either case.
                    if (isShare) {//分享状态
                        // This shadows the callback parameter and holds the same path that was
                        // just stored in filePathGif.
                        val filePath = filePathGif
                        if (isGif) {
                                ShareManager.shareGif(this@SocialDetailAct, filePath)
                        } else {
                                ShareManager.shareMp4(this@SocialDetailAct, filePath)
                        }
                    } else {//保存状态
                        SystemBlackToast(this@SocialDetailAct, getString(R.string.Web_SaveSuc))
                    }
                })
            }
        })
    }

    override fun onSaveHDAnimation(type: String?, switchType: String?) {
        // Only "hd" takes the HD render path. Any other value, including null, uses the normal
        // save path. A type other than gif, jpg or video does nothing.
        if (switchType.equals("hd")) {
            when (type) {
                "gif" -> {
                    gotoGifCreateByRemixAfterBmOKHD("gif", false, false)
                }
                "jpg" -> {
                    gotoGifCreateByRemixAfterBmOKHD("jpg", false, false)
                }
                "video" -> {
                    gotoGifCreateByRemixAfterBmOKHD("video", false, false)
                }
            }
        } else {
            when (type) {
                "gif" -> {
                    onSaveGifMP4(true)
                }
                "jpg" -> {
                    save()
                }
                "video" -> {
                    onSaveGifMP4(false)
                }
            }
        }
    }

    /**
     * Only "hd" and "normal" are handled. Any other value, including null, is ignored.
     */
    override fun onSaveHD(s: String?) {
        if (s == "hd") {
            gotoGifCreateByRemixAfterBmOKHD("jpg", false, false)
        } else if (s == "normal") {
            save()
        }
    }

    /**
     * Behaves the same as onSaveHD.
     */
    override fun onSaveHDRight(s: String?) {
        if (s == "hd") {
            gotoGifCreateByRemixAfterBmOKHD("jpg", false, false)
        } else if (s == "normal") {
            save()
        }
    }

    fun onSaveNoWaterJPG() {
        // This throws if no bitmap has been stored yet.
        val bmNoWater = CrashApplicationLike.mSaveBitmap!!
        ComicSaveHelper.saveNoWater(this, bmNoWater, getFixScall(bmNoWater), object : ComicSaveHelper.ComicSaveHelperListerner2 {
            override fun onSaveErr(errMsg: String) {
                UIUtil.getInstance().dismissLoadingDialog()
                // An empty error message returns here, so the loading dialog closes but the
                // render-fail view is not shown and the buttons stay as they were.
                if (TextUtils.isEmpty(errMsg))
                    return
                SystemBlackToast(this@SocialDetailAct, errMsg)

                Log.d("sqc", errMsg)
                llt_hd_renderfail.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                community_loading.visibility = View.GONE
            }

            override fun onSaveSuc(filePath1: String, filePathNoWater1: String, gifNameNoWater_WX1: String) {
                // The previous output files are deleted only when isHeadChanges is false. This has
                // to happen before the fields below are overwritten, because after that the old
                // paths are gone.
                if (!isHeadChanges) {
                    if (!TextUtils.isEmpty(filePathWater))
                        Util.deleteFile(filePathWater)
                    if (!TextUtils.isEmpty(this@SocialDetailAct.filePathNoWater))
                        Util.deleteFile(this@SocialDetailAct.filePathNoWater)
                }
                UIUtil.getInstance().dismissLoadingDialog()
                drawController!!.invalidate()
                filePathWater = filePath1
                this@SocialDetailAct.filePathNoWater = filePathNoWater1
                // Reset so the next successful render deletes the files written by this one.
                isHeadChanges = false
                // This no-watermark result hides the remove-watermark prompt. onSaveWaterJPG shows
                // it instead.
                tv_remove_watermark.visibility = View.GONE
                binding.imageView16.visibility = View.GONE
                // The save and share controls are re-enabled only on success.
                btn_save.setEnabled(true)
                img_platform_1.setEnabled(true)
                img_platform_2.setEnabled(true)
                img_platform_3.setEnabled(true)
                btn_share.setEnabled(true)

            }
        })
    }

    fun onSaveWaterJPG() {
        // The water variant also starts from the shared mSaveBitmap. Only the helper call and the
        // prompt visibility differ from onSaveNoWaterJPG.
        val bmNoWater = CrashApplicationLike.mSaveBitmap!!
        ComicSaveHelper.saveWater(this, bmNoWater, getFixScall(bmNoWater), object : ComicSaveHelper.ComicSaveHelperListerner2 {
            override fun onSaveErr(errMsg: String) {
                UIUtil.getInstance().dismissLoadingDialog()
                if (TextUtils.isEmpty(errMsg))
                    return
                SystemBlackToast(this@SocialDetailAct, errMsg)
                Log.d("sqc", errMsg)
                llt_hd_renderfail.visibility = View.VISIBLE
                progressBar.visibility = View.GONE
                community_loading.visibility = View.GONE
            }

            override fun onSaveSuc(filePath1: String, filePathNoWater1: String, gifNameNoWater_WX1: String) {
                if (!isHeadChanges) {
                    if (!TextUtils.isEmpty(filePathWater))
                        Util.deleteFile(filePathWater)
                    if (!TextUtils.isEmpty(this@SocialDetailAct.filePathNoWater))
                        Util.deleteFile(this@SocialDetailAct.filePathNoWater)
                }
                UIUtil.getInstance().dismissLoadingDialog()
                drawController!!.invalidate()
                filePathWater = filePath1
                this@SocialDetailAct.filePathNoWater = filePathNoWater1
                isHeadChanges = false
                // This watermarked result shows the remove-watermark prompt and imageView16.
                tv_remove_watermark.visibility = View.VISIBLE
                binding.imageView16.visibility = View.VISIBLE
                btn_save.setEnabled(true)
                img_platform_1.setEnabled(true)
                img_platform_2.setEnabled(true)
                img_platform_3.setEnabled(true)
                btn_share.setEnabled(true)

            }
        })
    }

        fun onSaveHDJPG(isShare: Boolean) {
            var saveResult = ""
            // The file name is "TelreVan_" plus the current epoch milliseconds plus ".jpg", so
            // two saves within the same millisecond get the same name.
            val timeStamp = Date().time.toString() + ""
            val deviceStartName = "TelreVan_"
            val saveName = deviceStartName + timeStamp + ".jpg"
            val frames = arrayOfNulls<Bitmap?>(DrawControl.buildFrames())
            try {
                val filePath = Util.saveDir
                val outFile = ComicSaveHelper.createFile(filePath, saveName)
                // Images narrower than 1240 px are scaled up so the saved width is exactly 1240.
                // For example, a 620 px wide bitmap gets scale 2.0 and becomes 1240 px wide, with
                // the height doubled too. Wider images are saved at their own size.
                val needWidth = 1240
                var bmNoWater: Bitmap? = null
                if (CrashApplicationLike.mSaveBitmap.width < needWidth) {
                    //宽度不够目标宽度需要对图片一级放大
                    val scale = needWidth.toFloat() / CrashApplicationLike.mSaveBitmap.width
                    val metrix = Matrix()
                    metrix.postScale(scale, scale)
                    bmNoWater = Bitmap.createBitmap(CrashApplicationLike.mSaveBitmap, 0, 0, CrashApplicationLike.mSaveBitmap.width, CrashApplicationLike.mSaveBitmap.height, metrix, true)
                    // The same scale is passed on so the comic is built at the enlarged size. The
                    // unscaled branch below passes 1.0.
                    bmNoWater = getComicBitmap(bmNoWater, scale)
                    val out = BufferedOutputStream(FileOutputStream(outFile))
                    // This writes JPEG at quality 100, the highest setting.
                    bmNoWater!!.compress(Bitmap.CompressFormat.JPEG, 100, out)

                    out.close()
                    UIUtil.getInstance().dismissLoadingDialog()
                    filePathNoWater = File(filePath, saveName).absolutePath
                    if (isShare) {
                        // The file is scanned into the media store before the share intent is
                        // built, so the file is already registered when it is offered to other
                        // apps.
                        Util.scanFile(filePathNoWater, this@SocialDetailAct)
                        Util.refreshMedia(Util.mediaAction, this@SocialDetailAct)
                        if (!TextUtils.isEmpty(filePathNoWater)) {
                            val imageUri: Uri
                            val file = File(filePathNoWater!!)
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.setType("image/*")
                            imageUri = Util.getShareUri(this, shareIntent, file)
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            // A new task flag is set on the share intent.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_nornal)))
                        }
                    } else {
                        Util.scanFile(filePathNoWater, this@SocialDetailAct)
                        Util.refreshMedia(Util.mediaAction, this@SocialDetailAct)
                        SystemBlackToast(this, getString(R.string.Web_SaveSuc))

                        //zazzle定制
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, (2000).toLong())
                            zazzleHandler.sendEmptyMessageDelayed(2, (4000).toLong())
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, (2000).toLong())
                        }
                    }
                } else {
                    bmNoWater = CrashApplicationLike.mSaveBitmap
                    bmNoWater = getComicBitmap(bmNoWater, 1.toFloat())
                    val out = BufferedOutputStream(FileOutputStream(outFile))
                    bmNoWater!!.compress(Bitmap.CompressFormat.JPEG, 100, out)
                    out.close()
                    UIUtil.getInstance().dismissLoadingDialog()
                    filePathNoWater = File(filePath, saveName).absolutePath
                    if (isShare) {
                        Util.scanFile(filePathNoWater, this@SocialDetailAct)
                        Util.refreshMedia(Util.mediaAction, this@SocialDetailAct)
                        if (!TextUtils.isEmpty(filePathNoWater)) {
                            val imageUri: Uri
                            val file = File(filePathNoWater!!)
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.setType("image/*")
                            imageUri = Util.getShareUri(this, shareIntent, file)
                            shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_nornal)))
                        }
                    } else {
                        Util.scanFile(filePathNoWater, this@SocialDetailAct)
                        Util.refreshMedia(Util.mediaAction, this@SocialDetailAct)
                        SystemBlackToast(this, getString(R.string.Web_SaveSuc))

                        //zazzle定制
                        if (!GoogleSubscriptionUtil.isSubscribed()) {
                            zazzleHandler.sendEmptyMessageDelayed(1, (2000).toLong())
                            zazzleHandler.sendEmptyMessageDelayed(2, (4000).toLong())
                        } else {
                            zazzleHandler.sendEmptyMessageDelayed(2, (2000).toLong())
                        }
                    }
                }

            } catch (e1: Exception) {
                // Any failure while creating, scaling, writing or sharing ends up here. Only the
                // message text is kept, and no toast is shown.
                saveResult = e1.toString()
            }

        }

}
