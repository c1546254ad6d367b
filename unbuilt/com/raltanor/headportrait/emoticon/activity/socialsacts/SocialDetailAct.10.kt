package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.text.TextUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.view.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renderutils.SSRenderUtilNew
import java.io.File
import java.util.ArrayList
import org.jcodec.common.StringUtils

/**
 * Each dialog callback picks the watermarked or no-watermark file from paths that must first be
 * set through the setters below.
 */
class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner, SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    /**
     * lateinit: reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var animationDrawable: AnimationDrawable
    private var bitmapBG: Bitmap? = null
    private var bitmapWidth4HeChengBG = 0
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
    private var dialog: SaveHDAnimationDialog? = null
    private var dialogHD: SaveHDDialog? = null
    private var dialogShareHD: ShareHDDialog? = null
    private var dialogShareHDAnimation: ShareHDAnimationDialog? = null
    private var drawController: DrawControl? = null
    private var filePaht: String? = null
    private var filePathGif: String? = null
    private var filePathNoWater: String? = null
    private var filePathWater: String? = null
    private var gifAnimationDrawable: MyFrameAnimation? = null
    private var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    private var headNum = 0
    private var isHaveEmotion = false
    private var isHaveHD = false
    private var isHeadChanges = false
    private var isRenderFail = false
    private var isShareEmotion = false
    private var isShowType = false
    private var isShowZazzle = false
    private var mHasShowDownloadActive = false
    private var mHasShowFullDownloadActive = false
    private var removeed = false
    private var rlMojiworldHeight = 0
    private var saveHDSuccess = false
    @JvmField
    var socialItemDetail: SocialItemDetail? = null
    private var isMine = true
    private var strHeadGender: String? = ""
    private var isVideo = true
    /**
     * This is an Int, not a Boolean; -1 is the value before setDownLoadFail is called.
     */
    private var isDownLoadFail = -1
    /**
     * Handler() binds to the looper of the thread that constructs the activity.
     */
    private var mHandler = Handler()
    /**
     * This default handler does not override handleMessage, so messages sent to it do nothing
     * until setZazzleHandler installs another.
     */
    private var zazzleHandler: Handler = object : Handler() {
    }

    fun setMHasShowDownloadActive(mHasShowDownloadActive: Boolean) {
        this.mHasShowDownloadActive = mHasShowDownloadActive
    }

    fun setMHasShowFullDownloadActive(mHasShowFullDownloadActive: Boolean) {
        this.mHasShowFullDownloadActive = mHasShowFullDownloadActive
    }

    override fun onShare(resize: String?, type: String?) {
        // 切换HD
        if (type.equals("hd")) {
            // All three formats call gotoGifCreateByRemixAfterBmOKHD with the same flags. Any
            // other resize value does nothing.
            when (resize) {
                "jpg" -> {
                    gotoGifCreateByRemixAfterBmOKHD("jpg",true,false)
                }
                "video" -> {
                    gotoGifCreateByRemixAfterBmOKHD("video",true,false)
                }
                "gif" -> {
                    gotoGifCreateByRemixAfterBmOKHD("gif",true,false)
                }
            }
        } else {
            when (resize) {
                "jpg" -> {
                    // Subscribers, or sessions where removeed is set, get the file without the
                    // watermark.
                    val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                        filePathNoWater.toString()
                    } else {
                        filePathWater.toString()
                    }
                    // The image is written to the gallery before the share sheet opens, so it is
                    // kept even if sharing is cancelled.
                    Util.saveImageToGallery(filePathJPG,this)
                    Util.refreshGallery(Util.galleryPath,this)
                    if (!TextUtils.isEmpty(filePathJPG)) {
                        val file = File(filePathJPG)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                        // NEW_TASK is set on the share intent as well as being passed through the
                        // chooser.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, getString(2131887689)))
                    }
                }
                "video" -> {
                    // The first argument is true for gif and false for video.
                    onSaveGifMP4Share(false, true)
                }
                "gif" -> {
                    onSaveGifMP4Share(true, true)
                }
            }
        }
    }

    override fun onShareHD(resize: String?) {
        when (resize) {
            "hd" -> {
                // Shares the no-watermark file directly when its path is known. Otherwise it calls
                // gotoGifCreateByRemixAfterBmOKHD for jpg.
                if (!TextUtils.isEmpty(filePathNoWater)) {
                    val file = File(filePathNoWater)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(2131887689)))
                } else {
                    gotoGifCreateByRemixAfterBmOKHD("jpg",true,false)
                }

            }
            "normal" -> {
                // 订阅或已去水印时分享无水印图片
                val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                    filePathNoWater.toString()
                } else {
                    filePathWater.toString()
                }
                // As in onShare, the gallery copy is made before sharing.
                Util.saveImageToGallery(filePathJPG,this)
                Util.refreshGallery(Util.galleryPath,this)
                if (!TextUtils.isEmpty(filePathJPG)) {
                    val file = File(filePathJPG)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(2131887689)))
                }
            }
        }
    }

    override fun onShareHDAnimation(resize: String?, type: String?) {
        // 切换HD
        if (type.equals("hd")) {
            when (resize) {
                "jpg" -> {
                    gotoGifCreateByRemixAfterBmOKHD("jpg",true,false)
                }
                "video" -> {
                    gotoGifCreateByRemixAfterBmOKHD("video",true,false)
                }
                "gif" -> {
                    gotoGifCreateByRemixAfterBmOKHD("gif",true,false)
                }
            }
        } else {
            when (resize) {
                "jpg" -> {
                    val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                        filePathNoWater.toString()
                    } else {
                        filePathWater.toString()
                    }
                    Util.saveImageToGallery(filePathJPG,this)
                    Util.refreshGallery(Util.galleryPath,this)
                    if (!TextUtils.isEmpty(filePathJPG)) {
                        val file = File(filePathJPG)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, getString(2131887689)))
                    }
                }
                "video" -> {
                    onSaveGifMP4Share(false, true)
                }
                "gif" -> {
                    onSaveGifMP4Share(true, true)
                }
            }
        }
    }

    override fun onShareHDRight(resize: String?) {
        when (resize) {
            "hd" -> {
                // Same logic as onShareHD. It falls back to gotoGifCreateByRemixAfterBmOKHD when
                // no no-watermark path is set.
                if (!TextUtils.isEmpty(filePathNoWater)) {
                    val file = File(filePathNoWater)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(2131887689)))
                } else {
                    gotoGifCreateByRemixAfterBmOKHD("jpg",true,false)
                }

            }
            "normal" -> {
                // 订阅或已去水印时分享无水印图片
                val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                    filePathNoWater.toString()
                } else {
                    filePathWater.toString()
                }
                Util.saveImageToGallery(filePathJPG,this)
                Util.refreshGallery(Util.galleryPath,this)
                if (!TextUtils.isEmpty(filePathJPG)) {
                    val file = File(filePathJPG)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(2131887689)))
                }
            }
        }
    }


    private var paint: Paint? = null
    /**
     * 逐个渲染socialItemDetail中的item，并保存每个item使用的headInfoBeanList
     */
    fun refreshWaterMark() {
        // A one-element array, so every WaterMarkCallback created in this loop holds the same
        // counter object. linearCount is passed alongside it as the total.
        var completeCount = intArrayOf(0)
        val linearCount = socialItemDetail!!.items.size
        var startIndex = 0

        for (itemIndex in 0..(linearCount - 1)) {

            if (socialItemDetail!!.items[itemIndex] == null || socialItemDetail!!.items[itemIndex]!!.resource!!.toSSRenderBean() == null) {
                // Stops at the first null item or null render bean. Later items are neither
                // rendered nor given a headInfoBeanListString, while linearCount still counts
                // every item.
                break
            }
            var newHeadInfoBeanList: ArrayList<HeadInfoBean>? = ArrayList<HeadInfoBean>()
            //每个item只使用从它的头像起始位置开始的headInfoBeanList，所以需要重新复制一份
            if(itemIndex > 0){
                // Each character of the previous item's headGender takes one head slot, so the
                // offsets add up. Example: with headGender lengths 2 and 1 and 5 heads, item 1
                // starts at 2 and item 2 gets indices 3..4.
                startIndex += (socialItemDetail!!.items[itemIndex - 1]!!.resource!!.headGender.length)
                // headInfoBeanList must be set before this runs with more than one item, or the !!
                // throws. A start index past the end yields an empty list.
                for (index in 0..(headInfoBeanList!!.size - 1)) {
                    if (index >= startIndex) {
                        newHeadInfoBeanList.add(headInfoBeanList!!.get(index))
                    }
                }
            }else{
                // Item 0 gets the original list instance, not a copy.
                newHeadInfoBeanList = headInfoBeanList
            }

            // This is null only for item 0 when headInfoBeanList was never set. The item then
            // keeps whatever headInfoBeanListString it already had.
            if (newHeadInfoBeanList != null) {
                //保存renderHeadInfoBeanList
                socialItemDetail!!.items[itemIndex]!!.headInfoBeanListString = Gson().toJson(newHeadInfoBeanList)
            }

            var emo = socialItemDetail!!.items[itemIndex]!!
            val ssRenderBean = socialItemDetail!!.items[itemIndex]!!.resource!!.toSSRenderBean()
            if (socialItemDetail!!.items[itemIndex]!!.resource!!.resourceType == 2) {
                // This takes isVideo's value rather than true, so it can overwrite a true set by
                // an earlier item.
                isHaveEmotion = isVideo
                ssRenderBean.setRenderType(2)
                isShowType = true
            }
            if (socialItemDetail!!.items[itemIndex]!!.resource!!.hasGif) {
                isHaveEmotion = isVideo
                isShowType = true
            }
            // HD is flagged only for resourceType 1 items whose HD path StringUtils.a does not
            // accept. Once true, it stays true for the rest of the pass.
            if (socialItemDetail!!.items[itemIndex]!!.resource!!.resourceType == 1 && !StringUtils.isEmpty(ssRenderBean.getHdPath())) {
                isHaveHD = true
            }
            // Each item gets a distinct code: item 0 uses 10 and item 3 uses 13.
            val requestCode = 10 + itemIndex
            SSRenderUtilNew.render(
                    this,
                    null,
                    ssRenderBean,
                    requestCode,
                    WaterMarkCallback(emo,completeCount,linearCount,this),
                    false,
                    newHeadInfoBeanList
            )
        }
    }

    /**
     * 保存当前图片
     */
    internal fun save() {
        // Uses the same watermark rule as the share callbacks, so saved and shared files match.
        val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
            filePathNoWater.toString()
        } else {
            filePathWater.toString()
        }
        // filePathJPG comes from toString(), so a null path becomes the text "null" rather than an
        // empty string. This check skips the save in both cases.
        if (!TextUtils.isEmpty(filePathJPG) && filePathJPG != "null") {
            Util.saveImageToGallery(filePathJPG,this)
            Util.refreshGallery(Util.galleryPath,this)
            isHeadChanges = true
            SystemBlackToast(this, getString(R.string.alreadysave))

            // 延时通知zazzleHandler
            if (!GoogleSubscriptionUtil.isSubscribed()) {
                zazzleHandler.sendEmptyMessageDelayed(1, 2000)
                zazzleHandler.sendEmptyMessageDelayed(2, 4000)
            } else {
                zazzleHandler.sendEmptyMessageDelayed(2, 2000)
            }
        }
    }

    fun setMine(isMine: Boolean) {
        this.isMine = isMine
    }

    fun setStrHeadGender(strHeadGender: String?) {
        this.strHeadGender = strHeadGender
    }

    fun setFilePaht(filePaht: String?) {
        this.filePaht = filePaht
    }

    fun setFilePathNoWater(filePathNoWater: String?) {
        this.filePathNoWater = filePathNoWater
    }

    fun setFilePathWater(filePathWater: String?) {
        this.filePathWater = filePathWater
    }

    fun setFilePathGif(filePathGif: String?) {
        this.filePathGif = filePathGif
    }

    fun setPaint(paint: Paint?) {
        this.paint = paint
    }

    fun setBitmapBG(bitmapBG: Bitmap?) {
        this.bitmapBG = bitmapBG
    }

    fun setHeadInfoBeanList(headInfoBeanList: ArrayList<HeadInfoBean>?) {
        this.headInfoBeanList = headInfoBeanList
    }

    fun setGifAnimationDrawable(gifAnimationDrawable: MyFrameAnimation?) {
        this.gifAnimationDrawable = gifAnimationDrawable
    }

    fun setBottomSheetDialog(bottomSheetDialog: BottomSheetDialog?) {
        this.bottomSheetDialog = bottomSheetDialog
    }

    fun setBroadcastReceiver(broadcastReceiver: BroadcastReceiver?) {
        this.broadcastReceiver = broadcastReceiver
    }

    fun setDialogHD(dialogHD: SaveHDDialog?) {
        this.dialogHD = dialogHD
    }

    fun setDialogShareHD(dialogShareHD: ShareHDDialog?) {
        this.dialogShareHD = dialogShareHD
    }

    fun setDialogShareHDAnimation(dialogShareHDAnimation: ShareHDAnimationDialog?) {
        this.dialogShareHDAnimation = dialogShareHDAnimation
    }

    fun setDialog(dialog: SaveHDAnimationDialog?) {
        this.dialog = dialog
    }

    fun setDetailChangeHeadAdapter(detailChangeHeadAdapter: DetailChangeHeadAdapter?) {
        this.detailChangeHeadAdapter = detailChangeHeadAdapter
    }

    fun setDrawController(drawController: DrawControl?) {
        this.drawController = drawController
    }

    fun setBitmapWidth4HeChengBG(bitmapWidth4HeChengBG: Int) {
        this.bitmapWidth4HeChengBG = bitmapWidth4HeChengBG
    }

    fun setRlMojiworldHeight(rlMojiworldHeight: Int) {
        this.rlMojiworldHeight = rlMojiworldHeight
    }

    fun setZazzleHandler(zazzleHandler: Handler) {
        this.zazzleHandler = zazzleHandler
    }

    fun setMHandler(mHandler: Handler) {
        this.mHandler = mHandler
    }

    fun setHeadNum(headNum: Int) {
        this.headNum = headNum
    }

    fun setHaveEmotion(haveEmotion: Boolean) {
        isHaveEmotion = haveEmotion
    }

    fun setShowType(showType: Boolean) {
        isShowType = showType
    }

    fun setHaveHD(haveHD: Boolean) {
        isHaveHD = haveHD
    }

    fun setHeadChanges(headChanges: Boolean) {
        isHeadChanges = headChanges
    }

    fun setShowZazzle(showZazzle: Boolean) {
        isShowZazzle = showZazzle
    }

    fun setRenderFail(renderFail: Boolean) {
        isRenderFail = renderFail
    }

    fun setShareEmotion(shareEmotion: Boolean) {
        isShareEmotion = shareEmotion
    }

    fun setVideo(video: Boolean) {
        isVideo = video
    }

    fun setRemoveed(removeed: Boolean) {
        this.removeed = removeed
    }

    fun setDownLoadFail(downLoadFail: Int) {
        this.isDownLoadFail = downLoadFail
    }

    fun setSaveHDSuccess(saveHDSuccess: Boolean) {
        this.saveHDSuccess = saveHDSuccess
    }
}
