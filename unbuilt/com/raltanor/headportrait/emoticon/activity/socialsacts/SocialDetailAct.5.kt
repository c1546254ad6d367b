package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.CommunityNotificationDialog
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.acreategifs.CreateHeadChangeGIF
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResultWithNumberResult
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil
import com.raltanor.headportrait.share.util.ShareUtil
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import java.util.ArrayList
import java.util.Date

/**
 * 朋友圈详情页
 */
class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner,
        SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {
    private var filePaht: String? = null
    lateinit var img_bg: ImageView
    private lateinit var img_bg_mohu: ImageView

    var filePathWater: String? = null

    var filePathNoWater: String? = null

    private var bitmapBG: Bitmap? = null


    private var drawController: DrawControl? = null
    var mFilterItemArrayList: ArrayList<FilterItem>? = null

    private lateinit var socialItem: SocialItem

    private var mId: Int = 0

    lateinit var community_loading: ImageView

    var socialItemDetail: SocialItemDetail? = null

    var strHeadGender: String? = ""

    lateinit var rlt_pp: RelativeLayout

    private var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null


    lateinit var progressBar: ProgressBar


    lateinit var llt_hd_renderfail: LinearLayout


    private var removeed = false

    /**
     * -1:DownLoad success 0:Image DownLoad Fail 1:Remix DownLoad Fail
     */
    var isDownLoadFail: Int = -1


    lateinit var rl_video: LinearLayout


    var infos: ArrayList<ViewInfo> = ArrayList<ViewInfo>()

    // 触摸换头列表时重置选中项并刷新
    private fun onHeadChangeTouch(view: View, event: MotionEvent): Boolean {
        // Returning false leaves the touch unconsumed, so the list still handles it normally after
        // the selection is reset.
        detailChangeHeadAdapter!!.clickPosition = -2
        detailChangeHeadAdapter!!.notifyDataSetChanged()
        return false
    }

    private fun initRemixed() {
        var originalCompositionId = socialItem.originalCompositionId
        // A value of 0 falls back to this item's own id, so remixes are always looked up under the
        // original composition.
        if (originalCompositionId == 0) {
            originalCompositionId = socialItem.id
        }
        RequestManage.Inst(this)
                .requestGetCompositionsByRemixesLatest(originalCompositionId, 9,
                        object : BaseReqListener<SocialSearchResultWithNumberResult>() {
                            // Failure also calls showRemixed, with null, so the remix area is
                            // updated whichever way the request ends.
                            override fun onFail(types: ServerErrorTypes?) {
                                showRemixed(null)
                            }

                            override fun onSuccess(result: SocialSearchResultWithNumberResult) {
                                showRemixed(result)
                            }
                        })
    }

    private fun initRemixed1() {
        RequestManage.Inst(this).requestGetCompositionDetails(socialItem.id, object : BaseReqListener<SocialItemDetail>() {
            override fun onFail(types: ServerErrorTypes?) {
                // The failure UI is shown only when isDownLoadFail is already 1; otherwise this
                // failure just records 0.
                if (isDownLoadFail == 1) {
                    UIUtil.getInstance().dismissLoading()
                    if (types == ServerErrorTypes.SoicalDeleted) {
                        SocialFavUtil.tellDeleted(this@SocialDetailAct, socialItem.id, true)
                    }
                    llt_hd_renderfail.visibility = View.VISIBLE
                    progressBar.visibility = View.GONE
                    community_loading.visibility = View.GONE
                } else {
                    isDownLoadFail = 0
                }
            }

            override fun onSuccess(detail: SocialItemDetail?) {
                // Throws if a success arrives with a null detail.
                socialItemDetail = detail!!
                val size = socialItemDetail!!.items.size
                for (i in 0 until size) {
                    socialItemDetail!!.items[i].resource!!.headGender.length
                    // Appends each item's headGender in item order to the current value; items
                    // with "a" and "b" turn an empty string into "ab".
                    strHeadGender = strHeadGender + socialItemDetail!!.items[i].resource!!.headGender
                }
                initHeadChanges()
                initRemixed()
                showSources(detail)
                // Runs after socialItemDetail and strHeadGender have been filled in above.
                gotoGifCreateByRemixAfterBmOK()
            }
        })
    }

    private fun initSocialItemWithId() {
        community_loading.visibility = View.VISIBLE
        RequestManage.Inst(this).requestGetComposition(mId, object : BaseReqListener<SocialItem>() {
            // Any failure closes the page; a deleted item is also reported under mId.
            override fun onFail(types: ServerErrorTypes?) {
                community_loading.visibility = View.GONE
                if (types == ServerErrorTypes.SoicalDeleted) {
                    SocialFavUtil.tellDeleted(this@SocialDetailAct, mId, true)
                }
                finish()
            }

            override fun onSuccess(item: SocialItem?) {
                // Throws if a success arrives with a null item.
                socialItem = item!!
                // Rewritten before use, so the cache lookup and the download below use the same
                // https URL.
                socialItem.previewImg = HttpsUtil.toHttpsUrl(socialItem.previewImg)
                if (socialItem.hasGif) {
                    rl_video.visibility = View.VISIBLE
                } else {
                    rl_video.visibility = View.GONE
                }
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this@SocialDetailAct)
                val bitmap = cacher.getBitmap(socialItem.previewImg)
                if (bitmap != null) {
                    val blurBitmap = JumpUtil.blurBitmap(this@SocialDetailAct, bitmap, 5.0f)
                    img_bg_mohu.setImageBitmap(blurBitmap)
                    img_bg.setImageBitmap(bitmap)
                    // A millisecond timestamp keeps file names apart as long as saves are at least
                    // one millisecond apart.
                    val fileName = "TelreVan_" + Date().time
                    val path = Util.saveBitmap(bitmap, Util.SAVE_PATH, fileName)
                    // Both paths point to the same saved file here.
                    filePathWater = path
                    filePathNoWater = path
                    community_loading.visibility = View.GONE
                } else {
                    ImageDownloader(socialItem.previewImg, ImageDownloader.OnImageDownloadListener { _, downloaded ->
                        if (downloaded == null) {
                            GlideLoadUtils.getInstance().loadImage(this@SocialDetailAct, socialItem.previewImg, img_bg)
                            GlideLoadUtils.getInstance().loadBlurImage(this@SocialDetailAct, socialItem.previewImg, img_bg_mohu)
                            community_loading.visibility = View.GONE
                        } else {
                            val blurBitmap = JumpUtil.blurBitmap(this@SocialDetailAct, downloaded, 5.0f)
                            img_bg_mohu.setImageBitmap(blurBitmap)
                            img_bg.setImageBitmap(downloaded)
                            val fileName = "TelreVan_" + Date().time
                            val path = Util.saveBitmap(downloaded, Util.SAVE_PATH, fileName)
                            filePathWater = path
                            filePathNoWater = path
                            community_loading.visibility = View.GONE
                        }
                    }, cacher).start()
                }
                // Defaults to 4 when the extra is missing; only 1 and 2 open the comment list.
                val actionId = intent.getIntExtra("actionId", 4)
                if (actionId == 1 || actionId == 2) {
                    startActivity(Intent(this@SocialDetailAct, CommentListActivity::class.java).putExtra("item", socialItem))
                }
                fitUIWithSocialItem()
            }
        })
    }

    /**
     * Same handling as the inline download listener: Glide fallback on null, otherwise blur, show
     * and save the bitmap.
     */
    private fun onBgImageDownloaded(s: String?, bitmap: Bitmap?) {
        if (bitmap == null) {
            GlideLoadUtils.getInstance().loadImage(this, socialItem.previewImg, img_bg)
            GlideLoadUtils.getInstance().loadBlurImage(this, socialItem.previewImg, img_bg_mohu)
        } else {
            val blurBitmap = JumpUtil.blurBitmap(this, bitmap, 5.0f)
            img_bg_mohu.setImageBitmap(blurBitmap)
            img_bg.setImageBitmap(bitmap)
            val fileName = "TelreVan_" + Date().time
            filePathWater = Util.saveBitmap(bitmap, Util.SAVE_PATH, fileName)
            filePathNoWater = filePathWater
        }
    }

    private fun onSaveGifMp4Dismiss(dialog: DialogInterface){
        ComicSaveHelper.cancel()
    }

    private fun onSaveGifMp4Confirm(isWater: Boolean, owner: SocialDetailAct, dialog: CommunityNotificationDialog) {
        // Saves from CrashApplicationLike.launchBitmap, which refreshWhenBgIsOk sets to the
        // unfiltered background.
        ComicSaveHelper.save(CrashApplicationLike.launchBitmap, isWater, dialog, SaveGifMp4Callback(owner))
    }

    /**
     * A nested class, not inner, so it refers to the activity only through owner.
     */
    private class SaveGifMp4Callback(val owner: SocialDetailAct) : Function2<CreateHeadChangeGIF.FinishType, String, Unit>{
        override fun invoke(finishType: CreateHeadChangeGIF.FinishType, status: String) {
            if (finishType == CreateHeadChangeGIF.FinishType.onFinishEditFinish) {
                // A status of "gif" picks the GIF success message; any other status gets the
                // general one.
                if (status == "gif") {
                    UIUtil.getInstance().showOKDialog(owner, owner.resources.getString(R.string.save_success_gif), null)
                    owner.llt_hd_renderfail.visibility = View.GONE
                } else {
                    UIUtil.getInstance().showOKDialog(owner, owner.resources.getString(R.string.save_success_tip), null)
                    owner.llt_hd_renderfail.visibility = View.GONE
                }
            } else if(finishType == CreateHeadChangeGIF.FinishType.onFinishWriteError ||
                    finishType == CreateHeadChangeGIF.FinishType.onFinishWriteFailed){
                UIUtil.getInstance().showOKDialog(owner, owner.resources.getString(R.string.save_fail), null)
                owner.llt_hd_renderfail.visibility = View.GONE
            }
        }
    }

    private fun onSaveGifMp4ShareDismiss(dialog: DialogInterface){
        ComicSaveHelper.cancel()
    }

    private fun onSaveGifMp4ShareConfirm(isWater: Boolean, owner: SocialDetailAct, bWhatsApp:Boolean, dialog: CommunityNotificationDialog) {
        ComicSaveHelper.save(CrashApplicationLike.launchBitmap, isWater, dialog, SaveGifMp4ShareCallback(owner, bWhatsApp, isWater))
    }

    private class SaveGifMp4ShareCallback(val owner: SocialDetailAct,
                                          val bWhatsApp:Boolean, val isWater: Boolean) : Function2<CreateHeadChangeGIF.FinishType, String, Unit>{
        override fun invoke(finishType: CreateHeadChangeGIF.FinishType, status: String) {
            if (finishType == CreateHeadChangeGIF.FinishType.onFinishEditFinish) {
                if (status == "gif") {
                    if (bWhatsApp) {
                        owner.exportToWhatsApp(status)
                    }
                    ShareUtil.shareGIF(status, owner, owner.supportFragmentManager, owner)
                } else {//保存失败有失败时候的提示，shareLoadingDialog关闭时候才进行关闭
                    if (bWhatsApp) {
                        owner.exportToWhatsApp(TYPE_MP4)
                    }
                    owner.llt_hd_renderfail.visibility = View.GONE
                    owner.shareMP4(isWater)
                }
            } else if(finishType == CreateHeadChangeGIF.FinishType.onFinishWriteError ||
                    finishType == CreateHeadChangeGIF.FinishType.onFinishWriteFailed) {
                UIUtil.getInstance().showOKDialog(owner, owner.resources.getString(R.string.save_fail), null)
                owner.llt_hd_renderfail.visibility = View.GONE
            }
        }
    }

    private fun onClickPlatformAtIndex(i: Int) {
        // The watermarked file is used unless the user is subscribed or removeed is set; orEmpty
        // turns a null path into "" so the next check returns.
        var strWater =  if(!GoogleSubscriptionUtil.isSubscribed() && !removeed) filePathWater.orEmpty() else filePathNoWater.orEmpty()
        if (TextUtils.isEmpty(strWater)) return
        // An index past the end of infos is ignored.
        if (i >= infos.size) return
        val info = infos[i]
        // Only the entry whose eventName is "更多" can take the share() branch; every other entry
        // shares the chosen image path.
        if (info.item.eventName == "更多" && !org.jcodec.common.StringUtils.isEmpty(filePaht)) {
            share()
        } else {
            shareViewInfo(strWater, info)
            SSSharePlatformsUtil.share(infos[i])
        }
    }

    private fun refreshWhenBgIsOk(detail: SocialItemDetail) {
        freshPre3Platforms()
        // Clears earlier views so only one DrawControl sits in rlt_pp.
        rlt_pp.removeAllViews()
        img_bg.setImageDrawable(null)
        drawController = DrawControl(this)
        rlt_pp.addView(drawController)
        val animation: Animation = AnimationUtils.loadAnimation(this, 2130771988)
        rlt_pp.startAnimation(animation)
        // BitmapFactory.decodeFile returns null when the file is missing or can't be decoded.
        val tempbitmapBG = BitmapFactory.decodeFile(filePaht)
        initBGBitmap(tempbitmapBG)
        mFilterItemArrayList = ArrayList()
        // Requires initBGBitmap to have set bitmapBG; the no-filter entry is always first in the
        // list.
        val item = FilterItem(bitmapBG!!, -1, getString(R.string.camera_filter_nofilter_text), false, -1)
        mFilterItemArrayList!!.add(item)
        // Index 0 is the no-filter entry, so saves start from the unfiltered background.
        CrashApplicationLike.launchBitmap = mFilterItemArrayList!![0].filterBitmap
        // post runs setUrlBg on a later main-thread pass, after the DrawControl added above is
        // attached.
        drawController!!.post { setUrlBg(detail) }
    }

}
