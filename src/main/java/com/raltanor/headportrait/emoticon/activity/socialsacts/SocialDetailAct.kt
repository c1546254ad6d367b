/*
 * Shows one community post in full and lets the user like it, comment on it, remix it, save it and
 * share it. The post comes from the launching intent or is fetched by id. A detail request then
 * fills the head list, renders each resource with the user's heads, and lists sources and remixes.
 * doWhenBgIsOk and refreshWhenBgIsOk scale the original background to the canvas and place every
 * resource on a fresh DrawControl; JPG saves then store watermarked and clean files in
 * filePathWater and filePathNoWater. Save and share dialogs call back into the onSave and onShare
 * overrides, which reuse those files or start an HD render; broadcasts keep likes, comments and
 * the remix list current, and onDestroy deletes the temporary files.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.dialog.MaterialDialogClickListener
import com.raltanor.common.dialog.MaterialDialogUtils
import com.raltanor.common.loading.CommunityNotificationDialog
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.config.UrlConfigs
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_complaints.ComplaintsAct
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.acreategifs.DrawBean
import com.raltanor.headportrait.acreategifs.DrawContentBean
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.acreategifs.TakeBackGroundActivity
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialSearchResultWithNumberResult
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.activity.CartoonShareActivity
import com.raltanor.headportrait.emoticon.activity.EmotionShareActivity
import com.raltanor.headportrait.emoticon.activity.ShareActivity3
import com.raltanor.headportrait.emoticon.activity.comments.CommentListActivity
import com.raltanor.headportrait.emoticon.adapter.anewadapters.dailynews.DailyUtil
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapterSimple
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialSourcesAdapter
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.ButtonUtils
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.share.bean.ShareObj
import com.raltanor.headportrait.share.bean.SharePlatforms
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.manager.ShareManager
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil
import com.raltanor.headportrait.share.util.ShareSupportType
import com.raltanor.headportrait.share.util.ShareType
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.custom.DoubleClickListener
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renderutils.HeadGenderFixUtil
import com.raltanor.renderutils.SSRenderUtilNew
import com.raltanor.headportrait.utils.Util
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.Date
import org.jcodec.common.StringUtils

class SocialDetailAct : BaseActivity(), SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner, SaveHDAnimationDialog.SaveHDAnimationDialogListerner {

    /**
     * Blurred copy of the preview shown behind the canvas. It is set from JumpUtil.blurBitmap with
     * radius 5, or through GlideLoadUtils.loadBlurImage when the preview bitmap could not be
     * obtained.
     */
    private lateinit var img_bg_mohu: ImageView

    /**
     * The three quick-share icons. freshPre3Platforms and freshPre3PlatformsNew fill them from
     * infos, and their clicks map to infos indexes 0, 1 and 2.
     */
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView
    /**
     * Shown after a watermarked JPG save and hidden after a clean one. Its click goes to
     * removewatermark.
     */
    private lateinit var tv_remove_watermark: TextView
    /**
     * Made visible only when isHaveHD is true once the canvas has been built; otherwise it is
     * hidden and iv_hd loses its click listener.
     */
    private lateinit var v_hd: View

    private lateinit var iv_hd: ImageView
    private lateinit var tv_jpg: TextView

    private lateinit var tv_video: TextView

    private lateinit var tv_likenumbers: TextView

    private lateinit var btn_save: ImageView
    private lateinit var btn_share: ImageView

    /**
     * Horizontal list of remixes filled by showRemixed. dealDeleteIntent edits its adapter's list
     * directly when a remix is deleted.
     */
    private lateinit var lv_remixed: RecyclerView
    private lateinit var lv_similar: RecyclerView

    private lateinit var rl_mojiworld: RelativeLayout

    /**
     * Assigned in onCreate from the "item" extra or in initSocialItemWithId after the fetch.
     * Nearly every handler reads it, so no handler may run before one of those two paths has set
     * it.
     */
    private lateinit var socialItem: SocialItem
    /**
     * The original composition that this post remixes, fetched in showSources only when
     * socialItem.creator is not null.
     */
    private var socialItemCreator: SocialItem? = null


    lateinit var binding: ActSocialdetailBinding
    /**
     * Replaced by a new DrawControl every time doWhenBgIsOk or refreshWhenBgIsOk runs.
     * initBGBitmap reads its layoutParams, so the controller must already be added to rlt_pp when
     * that method is called.
     */
    @JvmField
    var drawController: DrawControl? = null
    private var adView: AdView? = null

    @JvmField
    var broadcastReceiver: BroadcastReceiver? = null
    /**
     * Local file of the original background. It is set by gotoGifCreateByRemix or onRemixBgLoaded
     * and decoded by doWhenBgIsOk and refreshWhenBgIsOk. While it is empty, doSave and share skip
     * their dialogs and the remix button takes the download route.
     */
    @JvmField
    var filePaht: String? = null

    /**
     * Path of the watermarked JPG. onCreate and the preview download paths first set it and
     * filePathNoWater to the same saved preview copy, and a successful onSaveWaterJPG or
     * onSaveNoWaterJPG replaces both. Saving and sharing use it only when the user is not
     * subscribed and removeed is false.
     */
    @JvmField
    var filePathWater: String? = null

    /**
     * Path of the clean JPG. Saving and sharing use it when the user is subscribed or removeed is
     * true, and onSaveHDJPG overwrites it with the HD file it writes.
     */
    @JvmField
    var filePathNoWater: String? = null
    /**
     * Path of the last animation written by onSaveGifMP4HD or onSaveGifMP4ShareHD.
     */
    @JvmField
    var filePathGif: String? = null


    /**
     * Created lazily by getComicBitmap with bitmap filtering on, then reused for every later
     * composition.
     */
    @JvmField
    var paint: Paint? = null


    lateinit var rl_video: LinearLayout

    /**
     * Holds the DrawControl canvas. It is emptied and refilled each time the canvas is rebuilt.
     */
    lateinit var rlt_pp: RelativeLayout
    lateinit var rlv_headlistview: RecyclerView
    /**
     * Height in pixels that onCreate gives rl_mojiworld. initBGBitmap uses it as the height limit
     * when fitting the background; it stays 0 until onCreate sets it.
     */
    @JvmField
    var rlMojiworldHeight = 0


    lateinit var llt_hd_renderfail: LinearLayout
    /**
     * Background scaled by initBGBitmap to fit the canvas area. It is also wrapped in the single
     * FilterItem entry.
     */
    @JvmField
    var bitmapBG: Bitmap? = null

    /**
     * Width of bitmapBG. Every item's stored matrix is scaled by this value divided by the width
     * recorded in its layout structure.
     */
    @JvmField
    var bitmapWidth4HeChengBG: Int = 0

    /**
     * Gif播放控制类
     */
    @JvmField
    var gifAnimationDrawable: MyFrameAnimation? = null


    /**
     * Animation of community_loading. It is started in onCreate and stopped in onDestroy.
     */
    lateinit var animationDrawable: AnimationDrawable

    lateinit var img_bg: ImageView


    lateinit var community_loading: ImageView


    lateinit var progressBar: ProgressBar
    /**
     * Recomputed in fitUIWithSocialItem. It is true only when a user is logged in and their id
     * equals the author's userId.
     */
    @JvmField
    var isMine = true

    /**
     * Concatenation of the headGender strings of all detail items, built in initRemixed1. The
     * render loops treat each character as one head position, so for items "MF" and "F" it becomes
     * "MFF", which gives three positions.
     */
    @JvmField
    var strHeadGender: String? = ""
    /**
     * Set to true by the render loops when any item is resourceType 2 or has a GIF. It decides
     * whether ll_cartoon_type is shown.
     */
    @JvmField
    var isShowType = false
    lateinit var ll_cartoon_type: LinearLayout
    @JvmField
    var isShowZazzle = false
    /**
     * Rebuilt with one unfiltered entry each time the canvas is rebuilt. That entry's bitmap
     * becomes CrashApplicationLike.launchBitmap.
     */
    var mFilterItemArrayList: java.util.ArrayList<FilterItem>? = null
    /**
     * Heads in slot order, sliced per item by the render loops. A head change replaces the whole
     * list with a new one rather than editing it in place.
     */
    @JvmField
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    /**
     * Head count at creation. onResume compares it with the current count to decide whether to
     * rebuild the heads and render again.
     */
    @JvmField
    var headNum: Int = 0

    /**
     * The "id" extra, used when the activity is opened without an "item" parcel.
     */
    private var mId: Int = 0
    /**
     * Each of these dialogs is created on first use and then reused. Its state and listener are
     * set again before every show.
     */
    @JvmField
    var dialog: SaveHDAnimationDialog? = null
    @JvmField
    var dialogHD: SaveHDDialog? = null
    @JvmField
    var dialogShareHD: ShareHDDialog? = null
    @JvmField
    var dialogShareHDAnimation: ShareHDAnimationDialog? = null
    /**
     * Stored under SOCIAL_DETAIL_IS_VIDEO with a default of true. It decides whether animated
     * items are added as GIF or IMAGE, and the type passed to the save and share dialogs.
     */
    @JvmField
    var isVideo = true

    /**
     * -1:DownLoad success 0:Image DownLoad Fail 1:Remix DownLoad Fail
     */
    @JvmField
    var isDownLoadFail: Int = -1

    /**
     * When loading is true, as on a double tap, the like animation plays. An item that is already
     * liked only replays the animation; an item that is not liked sends a like when a user is
     * logged in; a logged-out user gets nothing.
     */
    private fun doFav(loading: Boolean) {
        if (socialItem.isLiked) {
            if (loading) {
                showFavAnimation()
            }
        } else {
            if (UserInfoManager.isLogin()) {
                if (loading) {
                    showFavAnimation()
                }
                addFavorites(socialItem)
            }
        }
    }

    /**
     * Sends the like through SocialFavUtil with the id as a string. The counter on screen changes
     * only in freshFav, when a "social_fav" broadcast arrives.
     */
    private fun addFavorites(socialItem: SocialItem) {
        SocialFavUtil.doSocialFave(this, "" + socialItem.id, true)
    }

    /**
     * The deleted id comes from the "id" extra, with 0 as the default. If it is this post, the
     * page closes; if it is the original composition, textView3 is shown; otherwise it is looked
     * up in the remix list.
     */
    private fun dealDeleteIntent(intent: Intent) {
        val id = intent.getIntExtra("id", 0)
        if (id == socialItem.id) {
            finish()
        } else if (id == socialItem.originalCompositionId) {
            binding.textView3.visibility = View.VISIBLE
        } else {
            lv_remixed.apply {
                if (adapter != null) {
                    var listData: MutableList<SocialItem> =
                            (adapter as SocialAdapterSimple).getList() as MutableList<SocialItem>
                    // Scans the adapter's own list and returns after the first match, so at most
                    // one entry is removed per broadcast.
                    listData.forEach {
                        if (it.id == id) {
                            listData.remove(it)
                            lv_remixed.adapter!!.notifyDataSetChanged()
                            //二创列表删空后重新初始化
                            if (listData.size == 0) {
                                // When the last remix is removed, the remix list is requested
                                // again. showRemixed then hides the section if the server returns
                                // nothing.
                                initRemixed()
                            }
                            return
                        }
                    }
                }
            }
        }
    }
    /**
     * Set to true only by removewatermark when PhUtils.isPremium() is true. From then on saving,
     * sharing and freshWatermark pick the clean file even without a subscription.
     */
    @JvmField
    var removeed = false
    /**
     * 删除作品，成功后通知收藏状态并关闭页面
     */
    private fun delete(socialItem: SocialItem) {
        // A loading dialog covers the request. On failure an error toast is shown and the dialog
        // is closed; on success SocialFavUtil.tellDeleted runs with false and then the page
        // closes.
        UIUtil.getInstance().showLoading(this@SocialDetailAct, null)
        RequestManage.Inst(this@SocialDetailAct).requestDeleteComposition(socialItem.id, object : BaseReqListener<SSBaseBeans>() {
            override fun onFail(types: ServerErrorTypes?) {
                SystemBlackToast(this@SocialDetailAct, this@SocialDetailAct.getString(R.string.app_share_result_tip_error))
                UIUtil.getInstance().dismissLoadingDialog()
            }

            override fun onSuccess(beans: SSBaseBeans?) {
                UIUtil.getInstance().dismissLoadingDialog()
                SocialFavUtil.tellDeleted(this@SocialDetailAct, this@SocialDetailAct.socialItem.id, false)
                finish()
            }
        })
    }


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity.
     * mRunnable is posted to it, and onDestroy removes that runnable.
     */
    @JvmField
    var mHandler = Handler()
    /**
     * Assigned only through setBottomSheetDialog.
     */
    @JvmField
    var bottomSheetDialog: BottomSheetDialog? = null


    /**
     * Share platforms from SSSharePlatformsUtil.getShareList. Indexes 0 to 2 match the three
     * quick-share icons, and onClickPlatformAtIndex checks that its index is below the list size.
     */
    var infos: ArrayList<ViewInfo> = ArrayList<ViewInfo>()

    /**
     * Both callback methods are empty, so the sheet's state changes and slides trigger nothing.
     */
    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
    }
    //setp1:创建一个Handler
    @JvmField
    var zazzleHandler: Handler = ZazzleHandler()

    /**
     * When true, a head change starts an HD render with no loading dialog instead of
     * refreshWaterMark.
     */
    @JvmField
    var saveHDSuccess = false
    @JvmField
    var isShareEmotion = false

    /**
     * Set to true by the video toggle, to false by the JPG toggle, and to isVideo whenever a
     * render loop meets an animated item. It chooses between the animation dialogs and the
     * still-image dialogs, and the share-list type in freshPre3Platforms.
     */
    @JvmField
    var isHaveEmotion: Boolean = false
    /**
     * Set to true by save(). While it is true, a successful onSave*JPG does not delete the
     * previous files and onDestroy keeps the user's file; the next successful JPG save resets it
     * to false.
     */
    @JvmField
    var isHeadChanges: Boolean = false
    @JvmField
    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null

    /**
     * Set to true when a render loop finds a resourceType 1 item with a non-empty background path.
     * No render loop resets it.
     */
    @JvmField
    var isHaveHD = false
    @JvmField
    var isRenderFail = false
    var socialItemDetail: SocialItemDetail?=null //社群item详情的json
    var socialItemDetailNew: SocialItemDetail?=null //重塑生成的新的item详情数据

    /**
     * 重建画布并按作品详情加入素材
     */
    internal fun doWhenBgIsOk(socialItemDetail: SocialItemDetail) {
        // The share icons are refreshed first because isHaveEmotion may have changed. rlt_pp is
        // emptied before the new DrawControl is added, so only one canvas exists, and addView
        // gives it RelativeLayout params that initBGBitmap later edits.
        freshPre3Platforms()
        rlt_pp.removeAllViews()
        img_bg.setImageDrawable(null)
        // 加一个画布
        drawController=DrawControl(this@SocialDetailAct)
        rlt_pp.addView(drawController)
        val animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in)
        rlt_pp.startAnimation(animation)
        //填充bitmapBG params
        val tempbitmapBG = BitmapFactory.decodeFile(filePaht)
        // initBGBitmap takes a non-null Bitmap, so filePaht must point to a readable image when
        // this runs.
        initBGBitmap(tempbitmapBG)

        // The list holds one unfiltered entry, and its bitmap is published as
        // CrashApplicationLike.launchBitmap, which onSaveGifMP4Confirm later uses as the base for
        // animations.
        mFilterItemArrayList = ArrayList<FilterItem>()
        //add 原图
        mFilterItemArrayList!!.add(FilterItem(bitmapBG!!, -1, getString(R.string.camera_filter_nofilter_text), false, -1))
        //渲染 CrashApplicationLike.launchBitmap
        CrashApplicationLike.launchBitmap = mFilterItemArrayList!![0].filterBitmap

        //加载二创
        drawController!!.post {
            // post runs after the next layout pass, when the controller has the size initBGBitmap
            // gave it; then every detail item becomes one drawn view.
            for (i in 0 until socialItemDetail.items.size) {
                // Each entry must be a SocialResrouceItem; the layout structure parsed from it
                // provides the stored matrix values, the flip flag and the width the layout was
                // made at.
                val item = socialItemDetail.items[i] as SocialResrouceItem
                val bean = DrawBean()
                val structure = com.raltanor.utils.Util.parseObject(item.layoutStructure, SocialSend_ItemLayoutStructure2::class.java)
                val matrixStr = structure.matrixStr
                bean.matrix = Matrix()
                bean.matrix.setValues(matrixStr)
                // 加入翻转标签
                bean.isFlip = structure.isFlip
                //按背景宽度缩放
                val scaleWidthAfterAddFrame = bitmapWidth4HeChengBG * 1.0f / structure.width
                // The stored layout is scaled to the current background width. For example, a
                // structure width of 720 and a background width of 1080 give a factor of 1.5 on
                // both axes.
                bean.matrix.postScale(scaleWidthAfterAddFrame, scaleWidthAfterAddFrame)
                bean.resourceCode = item.resource!!.resourceCode
                bean.resourceType = item.resource!!.resourceType
                bean.hasGif = item.resource!!.hasGif
                bean.isHDCartoon = item.resource!!.isHDCartoon
                // A resourceType 1 item is added as GIF only when it has a GIF and video mode is
                // on. Any other resource type is added as GIF in video mode. Every other case adds
                // a static IMAGE.
                if (item.resource!!.resourceType == 1) {
                    if (item.resource!!.hasGif) {
                        if (isVideo) {
                            drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.GIF)
                        } else {
                            drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                        }
                    } else {
                        drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                    }
                } else {
                    if (isVideo) {
                        drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.GIF)
                    } else {
                        drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                    }
                }

            }

            // Clears the selection so that no item starts selected, then hides both loading
            // indicators and shows the background.
            drawController!!.clearSelection()
            // 进度条
            progressBar.visibility = View.GONE
            community_loading.visibility = View.GONE
            img_bg.visibility = View.VISIBLE
            // The HD badge depends on isHaveHD, which the render loops set before this canvas is
            // built. Without HD, iv_hd's click listener is removed.
            if (isHaveHD) {
                v_hd.visibility = View.VISIBLE
                iv_hd.setImageResource(R.drawable.img_social_detail_hd)
            } else {
                v_hd.visibility = View.GONE
                iv_hd.setOnClickListener(null)
            }
            //未订阅且未去水印时保存带水印图，否则保存无水印图
            if (!GoogleSubscriptionUtil.isSubscribed()){
                // The JPG written here replaces filePathWater and filePathNoWater when its
                // onSaveSuc runs; the watermarked variant uses ComicSaveHelper.saveWithQrCode.
                if(removeed){
                    onSaveNoWaterJPG()
                }else {
                    onSaveWaterJPG()
                }
            }else {
                onSaveNoWaterJPG()
            }
        }
    }
    /**
     * These flags are only stored here and through their setters.
     */
    private var mHasShowDownload = false
    @JvmField
    var mHasShowDownloadActive = false
    @JvmField
    var mHasShowFullDownloadActive = false

    //原作品详情未加载完时重新排队等待
    private var mRunnable: Runnable = object : Runnable {

        // While socialItemDetailNew is null, the runnable posts itself to mHandler again on every
        // pass. Once the value is set, it shows or hides the type row and calls
        // gotoGifCreateByRemix, whose listener shows the failure row and hides both loading
        // indicators.
        override fun run() {
            if (socialItemDetailNew != null) {
                val showType = isShowType
                if (showType) {
                    ll_cartoon_type.visibility = View.VISIBLE
                } else {
                    ll_cartoon_type.visibility = View.GONE
                }
                gotoGifCreateByRemix {
                    llt_hd_renderfail.visibility = View.VISIBLE
                    binding.progressIndicator.visibility = View.GONE
                    community_loading.visibility = View.GONE
                }
            } else {
                // Each pass re-queues the same runnable; onDestroy removes it from mHandler.
                mHandler.post(this)
            }
        }
    }

    /**
     * Can run more than once: from onCreate, from initSocialItemWithId, and from the
     * JumpUtil.prepareGifCreate callback. The previous receiver is therefore unregistered before a
     * new one replaces it, so only one stays registered.
     */
    private fun fitUIWithSocialItem(): Unit {

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
        }
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Routes the three registered actions to freshFav, dealDeleteIntent and
                // freshComment; any other action is ignored.
                when (intent!!.action) {
                    "social_fav" -> freshFav(intent)
                    "social_delete" -> dealDeleteIntent(intent)
                    "social_comment" -> freshComment(intent)
                }
            }
        }

        val tmpFilter = IntentFilter("social_fav")
        tmpFilter.addAction("social_delete")
        tmpFilter.addAction("social_comment")
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this,broadcastReceiver!!,tmpFilter, ContextCompat.RECEIVER_NOT_EXPORTED)


        var userId1 = 0;
        // isMine is false when nobody is logged in; otherwise it compares the current user id with
        // the author's userId.
        isMine = if (UserInfoManager.isLogin()) {
            userId1 = UserInfoManager.instance().userIntId
            userId1 == socialItem.author!!.userId
        } else {
            false
        }
        binding!!.imageView14.setOnClickListener {
            finish()
        }

        binding!!.imageView10.setOnClickListener {
            doShare(this, it)
        }

        // The preview URL is rewritten to https before anything loads it.
        socialItem.previewImg = HttpsUtil.toHttpsUrl(socialItem.previewImg)
        binding!!.imageView1.isSelected = socialItem.isLiked
        if(socialItem.isLiked){
            tv_likenumbers.setTextColor(Color.parseColor("#C62828"))
        }else{
            tv_likenumbers.setTextColor(Color.parseColor("#616161"))
        }
        // Likes show "0" when the count is not positive, while the comment count below shows an
        // empty string in that case.
        tv_likenumbers.text = if (socialItem.likeCount > 0) "" + socialItem.likeCount else "0"
        tv_likenumbers.setOnClickListener {
            //点赞
            doFav(false)
        }
        //评论数
        binding!!.textView1.text = if (socialItem.commentCount > 0) "" + socialItem.commentCount else ""
        binding!!.imageView7.setOnClickListener {
            //评论列表
            ctrl1(this, it)
        }
        binding!!.textView1.setOnClickListener {
            ctrl2(this, it)
        }
        binding!!.imageView1.setOnClickListener {
                //点赞
                doFav(false)
        }

        // The remix button is shown only when canRemix is true.
        binding!!.imageView17.visibility = if(socialItem.canRemix) View.VISIBLE else View.GONE;
        binding!!.imageView17.setOnClickListener {
            // With a local background already in filePaht, it becomes originalBgImg and the
            // background screen opens with the detail. A value that already ends with .cach is
            // used the same way; any other value goes through JumpUtil.prepareGifCreate first.
            if(!StringUtils.isEmpty(filePaht)) {
                socialItemDetail!!.originalBgImg = filePaht!!
                val intent = Intent(this, TakeBackGroundActivity::class.java)
                intent.putExtra("isWatermark", true);
                intent.putExtra("bean", socialItemDetail);
                startActivity(intent)
            }else{
                if(socialItemDetail!!.originalBgImg.endsWith(".cach")){
                    val intent = Intent(this, TakeBackGroundActivity::class.java)
                    intent.putExtra("isWatermark", true);
                    intent.putExtra("bean", socialItemDetail);
                    startActivity(intent)
                }else{
                    // When prepareGifCreate calls back, the whole UI binding runs again, which
                    // also re-requests the detail through initRemixed1.
                    JumpUtil.prepareGifCreate(this, socialItemDetail) {
                        fitUIWithSocialItem()
                    }
                }
            }
        }

        binding!!.btnRemix.setOnClickListener {
            set欢乐(this, it)
        }

        binding!!.btnReport.setOnClickListener {

                showMoreMenu(this, it)
        }

        tv_remove_watermark.setOnClickListener {
            removeWater(this, it)
        }
        // The like animation has four frames of 100 ms each, so it runs for 400 ms, plays once,
        // and shows imageView8 only while it is running.
        gifAnimationDrawable = MyFrameAnimation()
        gifAnimationDrawable?.setOnFrameAnimationListener(object : MyFrameAnimation.OnFrameAnimationListener {
            override fun onStart() {
                binding!!.imageView8.visibility = View.VISIBLE
            }

            override fun onEnd() {
                binding!!.imageView8.visibility = View.GONE
            }
        })
        for (position in 1..4) {
            // The frames are looked up by name as comiclist_collection_icon1 to
            // comiclist_collection_icon4 in the app's package.
            gifAnimationDrawable?.addFrame(resources.getDrawable(resources.getIdentifier("comiclist_collection_icon$position", "drawable", packageName)), 100)
        }
        gifAnimationDrawable?.setOneShot(true);
        binding!!.imageView8.setImageDrawable(gifAnimationDrawable)


        // A single tap on the background clears the head selection by setting clickPosition to -2;
        // a double tap likes the post and plays the animation.
        img_bg.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(view: View?) {
                detailChangeHeadAdapter!!.clickPosition = -2
                detailChangeHeadAdapter!!.notifyDataSetChanged()
            }

            override fun onDoubleClcik(view: View?) {
                    //点赞
                    doFav(true)
            }
        })

        rl_mojiworld.setOnClickListener {
            resetHeadSelection(this, it)
        }

        val user = socialItem.author!!
        user.avatarUrl = HttpsUtil.toHttpsUrl(user.avatarUrl)
        // The avatar is rewritten to https and loaded as a circle, with a placeholder drawable for
        // when it cannot be shown.
        GlideLoadUtils.getInstance().loadCircleImage(this, user.avatarUrl, binding!!.imageView9, R.drawable.user_center_icon)
        binding!!.imageView9.setOnClickListener {
            check头像点(this, it)
        }
        binding!!.textView6.setOnClickListener {
            check名字(this, it)
        }
        binding!!.textView6.text = user.nickName
        binding!!.textView11.text = DailyUtil.formatRelativeTime(this, socialItem.createTimeUtc)
        binding!!.textView2.text = socialItem.intro
        // A long press copies the intro only when it is not empty. Returning false for an empty
        // intro leaves the event unconsumed.
        binding!!.textView2.setOnLongClickListener {
            if (StringUtils.isEmpty(socialItem.intro))
                return@setOnLongClickListener false
            copyDescription(this, it)
            return@setOnLongClickListener true
        }
        //原创作者
        if (socialItem.creator == null) {
            binding!!.textView10.visibility = View.GONE
        } else {
            binding!!.textView10.visibility = View.VISIBLE
            binding!!.textView10.text = socialItem.creator!!.nickName
            // The creator row opens the creator's space only when their userId is not 0.
            binding!!.linearLayout5.setOnClickListener {
                if (socialItem.creator!!.userId != 0)
                    check大名(this, it)
            }
        }

        btn_share.setOnClickListener {
            doShare(this, it)
        }
        btn_save.setOnClickListener {
            doSave(this, it)
        }
        llt_hd_renderfail.setOnClickListener {
            check(this, it)
        }

        tv_video.setOnClickListener {
            doClickV(this, it)
        }
        tv_jpg.setOnClickListener {
            doClickJ(this, it)
        }
        iv_hd.setOnClickListener {
            doClickHD(this, it)
        }
        img_platform_1.setOnClickListener {
            doClick1(this, it)
        }
        img_platform_2.setOnClickListener {
            doClick2(this, it)
        }
        img_platform_3.setOnClickListener {
            doClick3(this, it)
        }
        // The share icons start with the caricatures list, and initRemixed1 starts the detail
        // request, which drives the head list, sources, remixes and rendering.
        freshPre3PlatformsNew()
        initRemixed1()
    }

    private fun showRenderFailAndDismissLoading(act:SocialDetailAct){
        act.llt_hd_renderfail.visibility = View.VISIBLE
        UIUtil.getInstance().dismissLoadingDialog()
    }


    /**
     * Handles the remix button. It hides the video switch and the button itself and shows the head
     * list. Without a built detail, it uses isDownLoadFail: 0 means the earlier detail request
     * failed, so it sets 1 and requests again; any other value sets 1 and waits in mRunnable.
     */
    private fun set欢乐(act:SocialDetailAct, view: View){
        rl_video.visibility = View.GONE
        if(isShowType){
            ll_cartoon_type.visibility = View.VISIBLE
        }else {
            ll_cartoon_type.visibility = View.GONE
        }
        rlv_headlistview.visibility = View.VISIBLE
        binding.btnRemix.visibility = View.GONE
        if(act.socialItemDetailNew==null){
            community_loading.visibility = View.VISIBLE
            if (isDownLoadFail==0){ //之前就已经下载失败了
                // Setting 1 before the retry makes the next onFail of initRemixed1 show the
                // failure row instead of only recording 0.
                isDownLoadFail=1
                llt_hd_renderfail.visibility = View.GONE
                community_loading.visibility = View.VISIBLE
                strHeadGender=""
                isRenderFail=true
                initRemixed1()
            }else{
                isDownLoadFail=1
                handlerPost()
            }
        }else {
            gotoGifCreateByRemix(JumpUtil.GotoGifCreateListener {
                llt_hd_renderfail.visibility = View.VISIBLE
                binding.progressIndicator.visibility = View.GONE
                community_loading.visibility = View.GONE
            })
        }
        // Remixing also likes the post when a user is logged in and the post is not already liked.
        if (UserInfoManager.isLogin()&&!act.socialItem.isLiked) {
            addFavorites(act.socialItem)
        }
    }
    private fun removeWater(act:SocialDetailAct, view: View){
        act.removewatermark()
    }

    private fun resetHeadSelection(act:SocialDetailAct, view: View){
        detailChangeHeadAdapter!!.clickPosition=-2
        detailChangeHeadAdapter!!.notifyDataSetChanged()
    }


    /**
     * Both the avatar and the name open the author's space.
     */
    private fun check头像点(act:SocialDetailAct, view: View){
        JumpUtil.startOtherUserSpace(act, socialItem.author!!.userId)
    }

    private fun check名字(act:SocialDetailAct, view: View){
        JumpUtil.startOtherUserSpace(act, socialItem.author!!.userId)
    }

    /**长按复制描述*/
    private fun copyDescription(act:SocialDetailAct, view: View): Boolean {
        // The trimmed intro text is written through the ClipboardManager text property, and a
        // toast confirms it.
        val cm = act.applicationContext
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.text = binding.textView2.text.toString().trim()
        SystemBlackToast(act, act.getString(R.string.copy_success))
        return false
    }

    /**
     * Opens the space of the original creator instead of the author.
     */
    private fun check大名(act:SocialDetailAct, view: View){
        JumpUtil.startOtherUserSpace(act, socialItem.creator!!.userId)
    }

    private fun doShare(act:SocialDetailAct, view: View){
        act.share()
    }

    private fun doSave(act:SocialDetailAct, view: View) {
        // Repeated taps are filtered through ButtonUtils, keyed on the R.id.save_image id.
        if (ButtonUtils.isFastDoubleClick(R.id.save_image)) return
        // isHaveEmotion is set only by the video/jpg toggles, so the animation dialog is offered
        // only in video mode. Either dialog also needs StringUtils.isEmpty(filePaht) to be false;
        // otherwise the plain save() runs.
        if (act.isHaveEmotion && !StringUtils.isEmpty(act.filePaht)) { //表情保存
            val type = if (act.isVideo) "video" else "jpg"
            val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            // The dialog is reused across taps. updateState passes the current type, quality and
            // HD flag to it before each show.
            if (act.dialog == null) act.dialog = SaveHDAnimationDialog(act, type, quality,isHaveHD)
            act.dialog?.updateState(type, quality,isHaveHD)
            act.dialog?.setListener(act)
            act.dialog?.showDialog()
        } else if (act.isHaveHD && !StringUtils.isEmpty(act.filePaht)) { //不是表情但是有HD图
            val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            if (act.dialogHD == null) act.dialogHD = SaveHDDialog(act, quality)
            act.dialogHD?.setQuality(quality)
            act.dialogHD?.setListener(act)
            act.dialogHD?.showDialog()
        } else {
            act.save()
        }
    }

    /**重试*/
    private fun check(act:SocialDetailAct, view: View) {
        // Retries after a render failure: hides the failure row, shows loading, clears
        // strHeadGender so initRemixed1 rebuilds it, and requests the detail again.
        llt_hd_renderfail.visibility = View.GONE
        community_loading.visibility = View.VISIBLE
        strHeadGender=""
        isRenderFail=true
        initRemixed1()
    }

    /**vedio*/
    private fun doClickV(act:SocialDetailAct, view: View) {
        // Video mode is saved to preferences, its tab is highlighted, and the canvas is rebuilt so
        // that animated items become GIF views. socialItemDetail must already be loaded.
        isVideo = true
        isHaveEmotion = true
        SharedPreferencesManager.getInstance().putBoolean("SOCIAL_DETAIL_IS_VIDEO", isVideo)
        tv_video.setBackgroundResource(R.drawable.bg_curr_type)
        tv_jpg.background = null
        act.refreshWhenBgIsOk(act.socialItemDetail!!)
    }

    private fun doClickJ(act:SocialDetailAct, view: View) {
        // JPG mode clears isHaveEmotion as well, so save and share fall back to the still-image
        // dialogs.
        isVideo = false
        isHaveEmotion = false
        SharedPreferencesManager.getInstance().putBoolean("SOCIAL_DETAIL_IS_VIDEO", isVideo)
        tv_video.background = null
        tv_jpg.setBackgroundResource(R.drawable.bg_curr_type)
        act.refreshWhenBgIsOk(act.socialItemDetail!!)
    }

    /**
     * If checkSubscription passes and the user is subscribed, an HD render starts. If it passes
     * without a subscription, only the "save_hd" screen view is tracked. If checkSubscription
     * fails, the HD render starts anyway, as video when isHaveEmotion is true and as jpg
     * otherwise.
     */
    private fun doClickHD(act:SocialDetailAct, view: View) {
        if (GoogleSubscriptionUtil.checkSubscription(act)) {
            if (GoogleSubscriptionUtil.isSubscribed()) { //跳转
                if (act.isHaveEmotion) {
                    act.gotoGifCreateByRemixAfterBmOKHD("video", false,false)
                } else {
                    act.gotoGifCreateByRemixAfterBmOKHD("jpg", false,false)
                }
            } else {
                PhUtils.trackScreenView(act.context, "save_hd")
            }
        } else {
            if (act.isHaveEmotion) {
                act.gotoGifCreateByRemixAfterBmOKHD("video", false,false)
            } else {
                act.gotoGifCreateByRemixAfterBmOKHD("jpg", false,false)
            }
        }
    }

    /**
     * The three icon handlers forward fixed indexes 0, 1 and 2.
     */
    private fun doClick1(act:SocialDetailAct, view: View) {
        act.onClickPlatformAtIndex(0)
    }
    private fun doClick2(act:SocialDetailAct, view: View) {
        act.onClickPlatformAtIndex(1)
    }
    private fun doClick3(act:SocialDetailAct, view: View) {
        act.onClickPlatformAtIndex(2)
    }

    private fun finish(act:SocialDetailAct, view: View) {
        act.finish()
    }

    /**
     * Authors get the social_detail_mine menu; other logged-in users and logged-out users get
     * social_detail_other.
     */
    private fun showMoreMenu(act:SocialDetailAct, view: View) {
        val popup = PopupMenu(act, view)
        val menu = if (UserInfoManager.isLogin()) {
            val id = UserInfoManager.instance().userIntId //当前用户id
            if (id == socialItem.author!!.userId) {
                R.menu.social_detail_mine
            } else {
                R.menu.social_detail_other
            }
        } else {
            //未登陆
            R.menu.social_detail_other
        }
        popup.menuInflater.inflate(menu, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Both remix entries open the social search with this post's id and mode 2.
                R.id.remix, R.id.remix2 -> {
                    val intent =
                        SocialSearchIntentData(socialItem.id, 2)
                    JumpUtil.startSocialSearch(act, intent)
                }
                R.id.search_remix -> {//查看此图重塑表情
                    // The URL is the configured customMojiWorldUrl with "compositionid=" and the
                    // post id appended.
                    val networkDomain = UrlConfigs.customMojiWorldUrl
                    val url = networkDomain + "compositionid=" + socialItem.id
                    JumpUtil.openUrl(act, url)
                }
                R.id.report -> {
                    val intent = Intent(act, ComplaintsAct::class.java)
                    intent.putExtra("id", socialItem.id)
                    intent.putExtra("fromPage", "1")
                    act.startActivity(intent)
                }
                R.id.view_author -> {
                    JumpUtil.startOtherUserSpace(act, socialItem.author!!.userId)
                }
                // Deleting asks for confirmation first; delete runs only from the confirm button.
                R.id.delete -> showDeleteDialog(socialItem)
                else -> {
                }
            }
            // Returns false from every menu click.
            false
        }
        popup.gravity = Gravity.RIGHT
        popup.show()
    }

    /**
     * Opens the list of users who liked this post.
     */
    private fun doClickLiked(act:SocialDetailAct, view: View) {
        JumpUtil.startLikeUsers(act, socialItem.id)
    }

    /**
     * Both the comment icon and the comment count open the comment list for this item.
     */
    private fun ctrl1(act:SocialDetailAct, view: View) {
        act.startActivity(Intent(act, CommentListActivity::class.java).putExtra("item", socialItem))
    }

    private fun ctrl2(act:SocialDetailAct, view: View) {
        act.startActivity(Intent(act, CommentListActivity::class.java).putExtra("item", socialItem))
    }

    /**
     * Unlikes when the post is liked; otherwise it likes only when a user is logged in.
     */
    private fun checkL(act:SocialDetailAct, view: View) {
        if (socialItem.isLiked) {
            SocialFavUtil.doSocialFave(act, socialItem.id.toString() + "", false)
        } else if (UserInfoManager.isLogin()) {
            addFavorites(socialItem)
        }
    }

    /**
     * The broadcast id arrives as a string and is compared with "" plus the post id, so broadcasts
     * for other posts are ignored. A count of 0 clears the label.
     */
    private fun freshComment(intent: Intent) {
        val cmmNum = intent.getIntExtra("comment", 0)
        val id: String? = intent.getStringExtra("id")
        if (!id.equals("" + socialItem.id)) {
            return
        }
        binding.textView1.text = if (cmmNum > 0) "" + cmmNum else ""
    }

    /**
     * Adds or removes one like from the local count and sets the color and selected state. For
     * example, 5 likes and an unlike broadcast give 4, and a count at or below 0 shows "0".
     */
    private fun freshFav(intent: Intent) {
        val favState = intent.getBooleanExtra("like", false)
        val id: String? = intent.getStringExtra("id")
        if (!id.equals("" + socialItem.id)) {
            return
        }
        if (favState) {
            socialItem.likeCount = socialItem.likeCount + 1
            socialItem.isLiked = true
            tv_likenumbers.setTextColor(Color.parseColor("#C62828"))
        } else {
            socialItem.likeCount = socialItem.likeCount - 1
            socialItem.isLiked = false
            tv_likenumbers.setTextColor(Color.parseColor("#616161"))
        }
        val likenum = if (socialItem.likeCount > 0) "" + socialItem.likeCount else "0"
        tv_likenumbers.text = likenum
        binding.imageView1.isSelected = favState
    }

    /**
     * The condition reduces to subscribed or removeed: either one hides the remove-watermark
     * button and shows the clean file; otherwise the watermarked file is shown.
     */
    private fun freshWatermark() {
        val isCloudUserAllow = GoogleSubscriptionUtil.isSubscribed()
        if ((isCloudUserAllow && !removeed) || removeed) {
            tv_remove_watermark.visibility = View.GONE
            GlideLoadUtils.getInstance().loadImage(this@SocialDetailAct, filePathNoWater, img_bg)
        } else {
            tv_remove_watermark.visibility = View.VISIBLE
            GlideLoadUtils.getInstance().loadImage(this@SocialDetailAct, filePathWater, img_bg)
        }
    }

    /**
     * Copies saveBitamp into a new ARGB_8888 bitmap of the same size, then draws
     * DrawControl.instance's frame on top, scaled by multiple. save and restore keep the scale
     * from leaking into later drawing on the canvas.
     */
    private fun getComicBitmap(saveBitamp: Bitmap, multiple: Float): Bitmap {
        if (paint == null) {
            paint = Paint()
            paint?.isFilterBitmap = true
        }
        val resultBitmap = Bitmap.createBitmap(saveBitamp.width, saveBitamp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(saveBitamp, 0f, 0f, paint)
        val maxtrix = Matrix()
        maxtrix.postScale(multiple, multiple)
        canvas.save()
        canvas.concat(maxtrix)
        DrawControl.instance.drawFrame(canvas)
        canvas.restore()

        return resultBitmap
    }


    /**
     * A null bitmap reports failure through listener.onFail. Otherwise the background path is
     * fixed up, the detail is marked as built in socialItemDetailNew, and the canvas is created.
     */
    private fun onRemixBgLoaded(listener: JumpUtil.GotoGifCreateListener, cacher: ImageCacher, s: String?, bitmap: Bitmap?) {
        if (bitmap == null) {
            listener.onFail()
            return
        }
        // A value containing .cach is used as it is; any other URL is swapped for the cacher's
        // local path of that download.
        if (socialItemDetail!!.originalBgImg.contains(".cach")) {
            filePaht = socialItemDetail!!.originalBgImg
            socialItemDetailNew = socialItemDetail
            doWhenBgIsOk(socialItemDetail!!)
        } else {
            socialItemDetail!!.originalBgImg = cacher.getCachedPath(socialItemDetail!!.originalBgImg)
            filePaht = socialItemDetail!!.originalBgImg
            socialItemDetailNew = socialItemDetail
            doWhenBgIsOk(socialItemDetail!!)
        }
    }

    /**
     * Renders every item with its own slice of headInfoBeanList. Item 0 gets the whole list, and
     * each later item starts after the heads used by the items before it. For headGender "MF", "M"
     * and "F", the slices start at indexes 0, 2 and 3.
     */
    private fun gotoGifCreateByRemixAfterBmOK() {
        val size = socialItemDetail!!.items.size
        // The one-element array is the same object for every callback built in this loop, so they
        // all see one shared counter; size is passed along with it.
        val counter = intArrayOf(0)
        var index = 0
        for (i in 0 until socialItemDetail!!.items.size) {
            // The loop stops at the first null item or the first item that gives no render bean,
            // so the items after it are not rendered.
            val item = socialItemDetail!!.items[i] as SocialResrouceItem? ?: break
            if (item.resource!!.toSSRenderBean() == null) {
                break
            }
            var nowList: ArrayList<HeadInfoBean>? = null
            if (i > 0) {
                nowList = ArrayList()
                // index adds up the headGender lengths of the earlier items, which are used as
                // head offsets.
                index += (socialItemDetail!!.items[i - 1] as SocialResrouceItem).resource!!.headGender.length
                for (j in headInfoBeanList!!.indices) {
                    if (j >= index) {
                        nowList.add(headInfoBeanList!![j])
                    }
                }
            } else {
                nowList = headInfoBeanList
            }
            if (nowList != null) {
                (socialItemDetail!!.items[i] as SocialResrouceItem).headInfoBeanListString = Gson().toJson(nowList)
            }
            // The heads chosen for each item are also saved as JSON in headInfoBeanListString
            // before rendering.
            val sSRenderBean = item.resource!!.toSSRenderBean()
            // Emotion items (type 2) and GIF items set isHaveEmotion from the current mode and
            // show the type row; type 2 also sets resource type 2 on the render bean.
            if (item.resource!!.resourceType == 2) {
                isHaveEmotion = isVideo
                sSRenderBean.setResourceType(2)
                isShowType = true
            }
            if (item.resource!!.hasGif) {
                isHaveEmotion = isVideo
                isShowType = true
            }
            // HD is flagged for a type 1 item only when its render bean has a non-empty background
            // path.
            if (item.resource!!.resourceType == 1 && !StringUtils.isEmpty(sSRenderBean.getBackgroundPath())) {
                isHaveHD = true
            }

            // Request codes start at 10 and follow the item index, so item 2 uses 12.
            SSRenderUtilNew.render(this, null, sSRenderBean, i + 10, RemixGifCallback(item, counter, size, this), false, nowList)
        }
    }

    /**
     * HD counterpart of the render loop. It shows a loading dialog unless isShow is true, uses the
     * same head slicing, and passes shareType, save and isShow to RemixGifHdCallback; it does not
     * save head JSON or change the emotion, type or HD flags.
     */
    private fun gotoGifCreateByRemixAfterBmOKHD(shareType: String, save: Boolean, isShow: Boolean) {
        if (!isShow) {
            UIUtil.getInstance().showLoading(this@SocialDetailAct, null)
        }
        val size = socialItemDetail!!.items.size
        val counter = intArrayOf(0)
        var index = 0
        for (i in 0 until socialItemDetail!!.items.size) {
            val item = socialItemDetail!!.items[i] as SocialResrouceItem? ?: break
            if (item.resource!!.toSSRenderBean() == null) {
                break
            }
            var nowList: ArrayList<HeadInfoBean>? = null
            if (i > 0) {
                nowList = ArrayList()
                index += (socialItemDetail!!.items[i - 1] as SocialResrouceItem).resource!!.headGender.length
                for (j in headInfoBeanList!!.indices) {
                    if (j >= index) {
                        nowList.add(headInfoBeanList!![j])
                    }
                }
            } else {
                nowList = headInfoBeanList
            }
            val sSRenderBean = item.resource!!.toSSRenderBean()
            if (item.resource!!.resourceType == 2) {
                sSRenderBean.setResourceType(2)
            }
            SSRenderUtilNew.renderHD(this, null, sSRenderBean, i + 10, RemixGifHdCallback(item, counter, size, this, isShow, save, shareType), false, nowList)
        }
    }

    /**
     * Queues mRunnable, which keeps re-posting itself until socialItemDetailNew is set.
     */
    private fun handlerPost() {
        mHandler.post(mRunnable)
    }

    //初始化可以换头像的多个头像页面
    private fun initHeadChanges() {
        // Rebuilds the head list from strHeadGender using the current head count, then binds a
        // vertical list that stacks from the end.
        headInfoBeanList = ArrayList()
        val headSize = HeadManager.getInstance().headInfos.size
        headInfoBeanList!!.addAll(HeadGenderFixUtil.getHeadsByGenders(strHeadGender.toString(), headSize, headSize))
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        linearLayoutManager.setStackFromEnd(true)
        rlv_headlistview.layoutManager = linearLayoutManager
        rlv_headlistview.setHasFixedSize(true)
        rlv_headlistview.isNestedScrollingEnabled = true
        detailChangeHeadAdapter = DetailChangeHeadAdapter(this, strHeadGender!!.length, HeadManager.getInstance().headInfos, object : DetailChangeHeadAdapter.DetailChangeHeadListener {
            // Builds a new list in which only headPosition holds the chosen head, and gives it to
            // the adapter.
            override fun onHeadChanged(headInfoBean: HeadInfoBean, headPosition: Int) {
                community_loading.visibility = View.VISIBLE
                val tempHeadInfo = ArrayList<HeadInfoBean>()
                for (i in 0 until headInfoBeanList!!.size) {
                    if (i == headPosition) {
                        tempHeadInfo.add(headInfoBean)
                    } else {
                        tempHeadInfo.add(headInfoBeanList!![i])
                    }
                }
                headInfoBeanList = tempHeadInfo
                detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)
                // After a successful HD save the change is rendered in HD without a loading
                // dialog; otherwise the normal pass in refreshWaterMark runs.
                if (saveHDSuccess) {
                    gotoGifCreateByRemixAfterBmOKHD("", false, true)
                } else {
                    refreshWaterMark()
                }
            }
        })
        detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)
        rlv_headlistview.adapter = detailChangeHeadAdapter
        // Returning false keeps the touch going to normal scrolling (no head animation loops
        // here to stop).
        rlv_headlistview.setOnTouchListener { _, _ ->
            false
        }
    }

    // 触摸换头列表时重置选中项并刷新
    private fun onHeadChangeTouch(view: View, event: MotionEvent): Boolean {
        // Setting clickPosition to -2 clears the selection; returning false lets the touch
        // continue.
        detailChangeHeadAdapter!!.clickPosition = -2
        detailChangeHeadAdapter!!.notifyDataSetChanged()
        return false
    }

    /**
     * Requests up to 9 of the latest remixes of the original composition. When
     * originalCompositionId is 0, this post is the original, so its own id is used.
     */
    private fun initRemixed() {
        var originalCompositionId = socialItem.originalCompositionId
        if (originalCompositionId == 0) {
            originalCompositionId = socialItem.id
        }
        RequestManage.Inst(this)
                .requestGetCompositionsByRemixesLatest(originalCompositionId, 9,
                        object : BaseReqListener<SocialSearchResultWithNumberResult>() {
                            override fun onFail(types: ServerErrorTypes?) {
                                showRemixed(null)
                            }

                            override fun onSuccess(result: SocialSearchResultWithNumberResult) {
                                showRemixed(result)
                            }
                        })
    }

    /**
     * Fetches the full detail for this post. It is the entry point that loads heads, remixes,
     * sources and the first render.
     */
    private fun initRemixed1() {
        RequestManage.Inst(this).requestGetCompositionDetails(socialItem.id, object : BaseReqListener<SocialItemDetail>() {
            override fun onFail(types: ServerErrorTypes?) {
                // Only a retry, when isDownLoadFail is 1, shows the failure row and hides loading,
                // and a deleted post is reported through tellDeleted with true; a first failure
                // only records 0 so that the remix button can retry.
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

            // On success strHeadGender is rebuilt by concatenating every item's headGender, in
            // item order.
            override fun onSuccess(detail: SocialItemDetail?) {
                socialItemDetail = detail!!
                strHeadGender = ""
                val size = socialItemDetail!!.items.size
                for (i in 0 until size) {
                    socialItemDetail!!.items[i].resource!!.headGender.length
                    strHeadGender = strHeadGender + socialItemDetail!!.items[i].resource!!.headGender
                }
                // The head list must exist before gotoGifCreateByRemixAfterBmOK slices it, so
                // initHeadChanges runs first.
                initHeadChanges()
                initRemixed()
                showSources(detail)
                gotoGifCreateByRemixAfterBmOK()
            }
        })
    }

    /**
     * Used when only an id was passed. A failure closes the page, and tells the app the post was
     * deleted when the server says so; success fills the preview and binds the UI.
     */
    private fun initSocialItemWithId() {
        community_loading.visibility = View.VISIBLE
        RequestManage.Inst(this).requestGetComposition(mId, object : BaseReqListener<SocialItem>() {
            override fun onFail(types: ServerErrorTypes?) {
                community_loading.visibility = View.GONE
                if (types == ServerErrorTypes.SoicalDeleted) {
                    SocialFavUtil.tellDeleted(this@SocialDetailAct, mId, true)
                }
                finish()
            }

            override fun onSuccess(item: SocialItem?) {
                socialItem = item!!
                socialItem.previewImg = HttpsUtil.toHttpsUrl(socialItem.previewImg)
                if (socialItem.hasGif) {
                    rl_video.visibility = View.VISIBLE
                } else {
                    rl_video.visibility = View.GONE
                }
                val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this@SocialDetailAct)
                // The cached preview is blurred, shown, and saved as a JPG named "TelreVan_" plus
                // the current milliseconds; that one file becomes both filePathWater and
                // filePathNoWater.
                val bitmap = cacher.getBitmap(socialItem.previewImg)
                if (bitmap != null) {
                    val blurBitmap = JumpUtil.blurBitmap(this@SocialDetailAct, bitmap, 5.0f)
                    img_bg_mohu.setImageBitmap(blurBitmap)
                    img_bg.setImageBitmap(bitmap)
                    val fileName = "TelreVan_" + Date().time
                    val path = Util.saveBitmap(bitmap, Util.SAVE_PATH, fileName)
                    filePathWater = path
                    filePathNoWater = path
                    community_loading.visibility = View.GONE
                } else {
                    // On a cache miss the preview is downloaded. A null result falls back to Glide
                    // for both images and leaves the file paths unset.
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
                    }, cacher).startDownload()
                }
                // actionId defaults to 4; values 1 and 2 also open the comment list on top.
                val actionId = intent.getIntExtra("actionId", 4)
                if (actionId == 1 || actionId == 2) {
                    startActivity(Intent(this@SocialDetailAct, CommentListActivity::class.java).putExtra("item", socialItem))
                }
                fitUIWithSocialItem()
            }
        })
    }

    /**
     * Download callback for the onCreate path. It has the same outcomes as the inline listener in
     * initSocialItemWithId, and the loading indicator is left unchanged.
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

    /**
     * Cancelling the processing dialog calls ComicSaveHelper.cancelSave.
     */
    private fun onSaveGifMP4Cancel(dialog: DialogInterface){
        ComicSaveHelper.cancelSave()
    }

    /**
     * Saves the animation from CrashApplicationLike.launchBitmap and reports through
     * SocialDetailSaveGifListener.
     */
    private fun onSaveGifMP4Confirm(isGif: Boolean, owner: SocialDetailAct, dialog: CommunityNotificationDialog) {
        ComicSaveHelper.saveAnimation(CrashApplicationLike.launchBitmap, isGif, dialog, SocialDetailSaveGifListener(owner))
    }

    private fun onSaveGifMP4ShareCancel(dialog: DialogInterface){
        ComicSaveHelper.cancelSave()
    }

    /**
     * Same as the save path, but SocialDetailSaveGifShareListener also receives isShare and isGif.
     */
    private fun onSaveGifMP4ShareConfirm(isGif: Boolean, owner: SocialDetailAct, isShare:Boolean, dialog: CommunityNotificationDialog) {
        ComicSaveHelper.saveAnimation(CrashApplicationLike.launchBitmap, isGif, dialog, SocialDetailSaveGifShareListener(owner, isShare, isGif))
    }

    /**
     * Picks the watermarked file unless the user is subscribed or removeed is true. It does
     * nothing when that path is empty or the index is beyond infos. A platform whose eventName
     * matches the literal compared here, with a background file present, opens the full share
     * flow; any other platform shares the JPG directly and records the choice.
     */
    private fun onClickPlatformAtIndex(i: Int) {
        var strWater =  if(!GoogleSubscriptionUtil.isSubscribed() && !removeed) filePathWater.orEmpty() else filePathNoWater.orEmpty()
        if (TextUtils.isEmpty(strWater)) return
        if (i >= infos.size) return
        val info = infos[i]
        if (info.platform.eventName == "更多" && !org.jcodec.common.StringUtils.isEmpty(filePaht)) {
            share()
        } else {
            shareViewInfo(strWater, info)
            SSSharePlatformsUtil.saveShareRecord(infos[i])
        }
    }

    /**
     * Returns at once when filePaht cannot be decoded. Otherwise it rebuilds the canvas the same
     * way doWhenBgIsOk does, but it writes no JPG afterwards.
     */
    private fun refreshWhenBgIsOk(detail: SocialItemDetail) {
        val tempbitmapBG = BitmapFactory.decodeFile(filePaht) ?: return
        freshPre3Platforms()
        rlt_pp.removeAllViews()
        img_bg.setImageDrawable(null)
        drawController = DrawControl(this)
        rlt_pp.addView(drawController)
        val animation: Animation = AnimationUtils.loadAnimation(this, 2130771988)
        rlt_pp.startAnimation(animation)
        initBGBitmap(tempbitmapBG)
        mFilterItemArrayList = ArrayList()
        val item = FilterItem(bitmapBG!!, -1, getString(R.string.camera_filter_nofilter_text), false, -1)
        mFilterItemArrayList!!.add(item)
        CrashApplicationLike.launchBitmap = mFilterItemArrayList!![0].filterBitmap
        drawController!!.post { refreshWhenBgIsOkOnUi(detail) }
    }

    /**
     * Runs once the background is ready: adds every resource of the detail to the draw
     * controller, starts drawing and shows the finished image.
     */
    private fun refreshWhenBgIsOkOnUi(socialItemDetail: SocialItemDetail) {
        for (i in 0 until socialItemDetail.items.size) {
            val item = socialItemDetail.items.get(i)
            val bean = DrawBean()
            val structure = com.raltanor.utils.Util.parseObject(item.layoutStructure, SocialSend_ItemLayoutStructure2::class.java)
            val matrixValues = structure.matrixStr
            bean.matrix = Matrix()
            bean.matrix.setValues(matrixValues)
            bean.isFlip = structure.isFlip
            // scale the stored layout to the width of the composed background
            val scale = bitmapWidth4HeChengBG * 1.0f / structure.width
            bean.matrix.postScale(scale, scale)
            bean.resourceCode = item.resource!!.resourceCode
            bean.resourceType = item.resource!!.resourceType
            bean.hasGif = item.resource!!.hasGif
            bean.isHDCartoon = item.resource!!.isHDCartoon
            // A type 1 item becomes GIF only when it has a GIF and video mode is on; any other
            // type follows video mode alone.
            if (item.resource!!.resourceType == 1) {
                if (item.resource!!.hasGif) {
                    if (isVideo) {
                        drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.GIF)
                    } else {
                        drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                    }
                } else {
                    drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                }
            } else if (isVideo) {
                drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.GIF)
            } else {
                drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
            }
        }
        drawController!!.clearSelection()
        progressBar.visibility = View.GONE
        community_loading.visibility = View.GONE
        img_bg.visibility = View.VISIBLE
        // Same HD handling as doWhenBgIsOk, except that a different drawable is set on iv_hd.
        if (isHaveHD) {
            v_hd.visibility = View.VISIBLE
            iv_hd.setImageResource(R.drawable.social_detail_hd)
        } else {
            v_hd.visibility = View.GONE
            iv_hd.setOnClickListener(null)
        }
    }

    /**
     * Premium users get removeed set and a fresh clean JPG written; anyone else only gets a
     * "remove_watermark" screen view tracked.
     */
    private fun removewatermark() {
        if (PhUtils.isPremium()) {
            //去除水印
            removeed = true
            onSaveNoWaterJPG()
        } else {
            PhUtils.trackScreenView(this, "remove_watermark")
        }
    }

    /**
     * Cancel only closes the dialog; confirm closes it and calls delete with the item.
     */
    private fun showDeleteDialog(item: SocialItem) {
        MaterialDialogUtils.showDialog(
            this,
            getString(R.string.mojiworld_more_delete_ask),
            getString(R.string.mojiworld_more_delete_cancel),
            getString(R.string.mojiworld_more_delete_ok),
            object : MaterialDialogClickListener {
                override fun CancelClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                }

                override fun ConfirmClick(di: DialogInterface?, i: Int) {
                    di!!.dismiss()
                    delete(item)
                }

            })
    }

    /**
     * Plays the one-shot like animation built in fitUIWithSocialItem; the safe call does nothing
     * before that animation exists.
     */
    private fun showFavAnimation() {
        gifAnimationDrawable?.start()
    }

    /**
     * The remix section is hidden when the result, its response or its items are empty.
     */
    private fun showRemixed(result: SocialSearchResultWithNumberResult?) {
        if (result == null || result.response == null || result.response!!.items.size <= 0) {
            binding.linearLayout9.visibility = View.GONE
        } else {
            binding.linearLayout9.visibility = View.VISIBLE;
            val manager: LinearLayoutManager = LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            lv_remixed.setLayoutManager(manager);
            lv_remixed.setNestedScrollingEnabled(false);
            lv_remixed.setAdapter(SocialAdapterSimple(this, result!!.response!!.items, object : SocialAdapterSimple.Social4SearchClickListener {
                override fun onItemClick(item: SocialItem, v: View) {
                    // A remix opened from here inherits this post's headGender.
                    item.headGender = socialItem.headGender
                    JumpUtil.startSocialDetail(this@SocialDetailAct, item, v);
                }
            }));
            // The "more" label shows totalNum and opens search mode 3 for the original
            // composition, or for this post when originalCompositionId is 0.
            binding.textView8.text = String.format(getString(R.string.mojiworld_detail_remixes_more),"${result.response!!.totalNum}")
            binding.textView8.setOnClickListener { v ->
                val code = socialItem.originalCompositionId.let { if (it == 0) socialItem.id else it }
                JumpUtil.startSocialSearch(this, SocialSearchIntentData(code, 3));
            }

        }
    }

    /**
     * An original post gets a sources adapter with no creator at once. A remix first fetches its
     * original composition and passes it to the adapter; if that original was deleted, textView3
     * is shown and the deletion is reported with false.
     */
    private fun showSources(result: SocialItemDetail?) {
        if (socialItem.creator == null) {
            val manager: LinearLayoutManager = LinearLayoutManager(this)
            manager.setOrientation(RecyclerView.HORIZONTAL)
            binding.recyclerView2.setLayoutManager(manager)
            binding.recyclerView2.setNestedScrollingEnabled(false)
            binding.recyclerView2.setAdapter(SocialSourcesAdapter(this, null, result!!.items as ArrayList<SocialResrouceItem>, object : SocialSourcesAdapter.SocialSourcesClickListener {
                override fun onItemClick(resrouce: SocialResrouce?, v: View) {
                    // Emotion sources (type 2) open EmotionShareActivity with a UIEmoticonBean
                    // copied from the resource. Any other type opens CartoonShareActivity with its
                    // render bean and HD enabled.
                    if (resrouce!!.resourceType == 2) {
                        //表情
                        val bean = UIEmoticonBean()
                        bean.filePath200 = resrouce.filePathSmall
                        bean.filePath400 = resrouce.filePathBig
                        bean.headGender = resrouce.headGender
                        bean.resourceCode = resrouce.resourceCode
                        bean.fileName = resrouce.fileName
                        val intent = Intent(context, EmotionShareActivity::class.java)
                        intent.putExtra("bean", bean)
                        intent.putExtra("isShare", false)
                        intent.putExtra("fromDetail", "3")
                        intent.putExtra("keyFramePath", "")
                        startActivity(intent)

                    } else {
                        val intent = Intent(context, CartoonShareActivity::class.java);
                        val renderbean = resrouce.toSSRenderBean()
                        intent.putExtra("cartoonbean", renderbean);
                        intent.putExtra("showpath", "");
                        intent.putExtra("hashd", true);
                        intent.putExtra("hasUnlock", false);
                        intent.putExtra("fromDetail", "3");
                        intent.putExtra("previewPath", "");
                        context.startActivity(intent);
                    }
                }

            }))
        } else {
            //remix来的
            RequestManage.Inst(this).requestGetComposition(socialItem.originalCompositionId, object : BaseReqListener<SocialItem>() {
                override fun onFail(types: ServerErrorTypes?) {
                    if(types == ServerErrorTypes.SoicalDeleted){
                        binding.textView3.visibility = View.VISIBLE;
                        SocialFavUtil.tellDeleted(this@SocialDetailAct, socialItem!!.originalCompositionId, false);
                    }
                }

                override fun onSuccess(creatorItem: SocialItem?) {
                    binding.textView3.visibility = View.GONE;
                    // The fetched original is kept in socialItemCreator and passed to the adapter;
                    // its click handling matches the original-post branch.
                    socialItemCreator = creatorItem!!
                    val manager: LinearLayoutManager = LinearLayoutManager(this@SocialDetailAct)
                    manager.setOrientation(RecyclerView.HORIZONTAL)
                    binding.recyclerView2.setLayoutManager(manager)
                    binding.recyclerView2.setNestedScrollingEnabled(false)
                    binding.recyclerView2.setAdapter(SocialSourcesAdapter(this@SocialDetailAct, socialItemCreator!!, result!!.items as ArrayList<SocialResrouceItem>, object : SocialSourcesAdapter.SocialSourcesClickListener {
                        override fun onItemClick(resrouce: SocialResrouce?, v: View) {
                            if (resrouce!!.resourceType == 2) {
                                //表情
                                val bean = UIEmoticonBean()
                                bean.filePath200 = resrouce.filePathSmall
                                bean.filePath400 = resrouce.filePathBig
                                bean.headGender = resrouce.headGender
                                bean.resourceCode = resrouce.resourceCode
                                bean.fileName = resrouce.fileName
                                val intent = Intent(context, EmotionShareActivity::class.java)
                                intent.putExtra("bean", bean)
                                intent.putExtra("isShare", false)
                                intent.putExtra("fromDetail", "3")
                                intent.putExtra("keyFramePath", "")
                                startActivity(intent)
                            } else {
                                val intent = Intent(context, CartoonShareActivity::class.java);
                                val renderbean = resrouce.toSSRenderBean()
                                intent.putExtra("cartoonbean", renderbean);
                                intent.putExtra("showpath", "");
                                intent.putExtra("hashd", true);
                                intent.putExtra("hasUnlock", false);
                                intent.putExtra("fromDetail", "3");
                                intent.putExtra("previewPath", "");
                                context.startActivity(intent);
                            }
                        }

                    }))
                }

            })
        }
    }

    /**
     * The share list type follows isHaveEmotion. At most 3 icons are filled, and icons past the
     * list length keep whatever image they had before.
     */
    fun freshPre3Platforms(){
        //设置头三个分享点
        val sType = if (isHaveEmotion) CommunityContentShareTable.shareTYPE.emoticon else CommunityContentShareTable.shareTYPE.caricatures;
        infos = SSSharePlatformsUtil.getShareList(sType.toString(), true, this);
        var index = 0
        while (index < Math.min(infos.size, 3)) {
            val platform = infos.get(index).getPlatform();
            val imageview = when (index) {
                0 -> {
                    img_platform_1
                }
                1 -> {
                    img_platform_2
                }
                else -> {
                    img_platform_3
                }
            }
            imageview.setImageResource(platform.getIconID())
            index += 1;
        }
    }
    /**
     * Always uses the caricatures list, whatever isHaveEmotion is.
     */
    fun freshPre3PlatformsNew() {
        val feed = CommunityContentShareTable.shareTYPE.caricatures.toString()
        infos =
                SSSharePlatformsUtil.getShareList(
                        feed,
                        true,
                        this
                )
        var len = Math.min(infos.size, 3)
        for (i in 0 until len) {
            val platforms = infos[i].getPlatform()
            val img: ImageView = when (i) {
                0 -> img_platform_1
                1 -> img_platform_2
                else -> img_platform_3
            }
            img.setImageResource(platforms.getIconID())
        }
    }

    /**
     * Returns 1 when both sides are at most 800; otherwise the scale that brings the shorter side
     * to 800. For example, 1600x1200 gives 800/1200 ≈ 0.67, and 1000x600 gives 800/600 ≈ 1.33.
     */
    fun getFixScall(bitmapBG: Bitmap): Float {
        val width = bitmapBG.width
        val height = bitmapBG.height
        return if (width <= 800 && height <= 800) {
            1.0f
        } else if (height < width) {
            800.0f / height
        } else {
            800.0f / width
        }
    }

    /**
     * 二次编辑
     */
    fun gotoGifCreateByRemix(listener: JumpUtil.GotoGifCreateListener) {
        // Gets a local background before building the canvas. A .cach value is used directly; a
        // cached https URL is swapped for its cached path; anything else is downloaded and handled
        // in onRemixBgLoaded. Every success path sets filePaht and socialItemDetailNew before
        // calling doWhenBgIsOk.
        if (socialItemDetail!!.originalBgImg.contains(".cach")) {
            filePaht = socialItemDetail!!.originalBgImg
            socialItemDetailNew = socialItemDetail
            doWhenBgIsOk(socialItemDetail!!)
        } else {
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this)
            socialItemDetail!!.originalBgImg = HttpsUtil.toHttpsUrl(socialItemDetail!!.originalBgImg!!)
            // The cache lookup uses the https form of the URL, which was also written back into
            // the detail.
            if (cacher.getBitmap(socialItemDetail!!.originalBgImg!!) != null) {
                socialItemDetail!!.originalBgImg = cacher.getCachedPath(socialItemDetail!!.originalBgImg!!)
                filePaht = socialItemDetail!!.originalBgImg
                socialItemDetailNew = socialItemDetail
                doWhenBgIsOk(socialItemDetail!!)
            } else {
                // Only this download path can report failure, through listener.onFail in
                // onRemixBgLoaded.
                val itemDownloabImg = ImageDownloader(
                        socialItemDetail!!.originalBgImg!!,
                        object : ImageDownloader.OnImageDownloadListener {
                            override fun bitmapDownloaded(urlStr: String, bitmap: Bitmap?) {
                                onRemixBgLoaded(
                                        listener,
                                        cacher, urlStr, bitmap
                                )
                            }
                        }
                        , cacher
                )
                itemDownloabImg.startDownload()
            }

        }
    }

    /**
     * Scales the background to fit a box of screen width by rlMojiworldHeight. A background wider
     * than the box's ratio is fitted to the width; any other is fitted to the height.
     */
    fun initBGBitmap(tempbitmapBG: Bitmap) {
        val width = tempbitmapBG.width
        val height = tempbitmapBG.height
        // For example, a screen 1080 wide with a 1400 height gives a ratio of about 0.77. A
        // 1000x1000 image (ratio 1) is wider, so scale = 1080/1000 = 1.08 and the result is
        // 1080x1080.
        val screenRatio = ScreenConstants.getScreenWidth() * 1.0f / rlMojiworldHeight * 1.0f
        var scale = if (width * 1.0f / height * 1.0f > screenRatio) {
            ScreenConstants.getScreenWidth() * 1.0f / width * 1.0f
        } else {
            rlMojiworldHeight * 1.0f / height * 1.0f
        }
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        bitmapBG = Bitmap.createBitmap(tempbitmapBG, 0, 0, width, height, matrix, true)
        bitmapWidth4HeChengBG = bitmapBG!!.width

        // The canvas and img_bg share one params object sized to the scaled bitmap and centred in
        // the parent, so the drawn items line up with the background.
        val layoutParams = drawController!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = bitmapWidth4HeChengBG
        layoutParams.height = bitmapBG!!.height
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        drawController!!.layoutParams = layoutParams
        drawController!!.setScreenSize(layoutParams.width, layoutParams.height, 0)
        img_bg.layoutParams = layoutParams

        img_bg.setImageBitmap(bitmapBG)
    }


    /**
     * Binds the views, restores the video or JPG mode, sizes the canvas area from the preview
     * ratio, and then either binds the passed item or fetches it by id. Without an item and an id,
     * the page closes at once.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActSocialdetailBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        tv_video = binding.tvVideo
        tv_jpg = binding.tvJpg
        rl_video = binding.rlVideo

        img_bg = binding.imgBg
        img_bg_mohu = binding.imgBgMohu


        rl_mojiworld = binding.rlMojiworld

        community_loading = binding.communityLoading
        btn_save = binding.btnSave

        img_platform_1 = binding.imgPlatform1
        img_platform_2 = binding.imgPlatform2
        img_platform_3 = binding.imgPlatform3

        btn_share = binding.btnShare
        iv_hd = binding.ivHd
        v_hd = binding.vHd

        ll_cartoon_type = binding.llCartoonType
        rlv_headlistview = binding.rlvHeadlistview
        llt_hd_renderfail = binding.lltHdRenderfail

        lv_remixed = binding.lvRemixed

        tv_likenumbers = binding.tvLikenumbers
        tv_remove_watermark = binding.tvRemoveWatermark

        progressBar = binding.progressBar
        rlt_pp = binding.rltPp

        val item = intent.getParcelableExtra("item") as SocialItem?
        isVideo = SharedPreferencesManager.getInstance().getBoolean("SOCIAL_DETAIL_IS_VIDEO", true)
        //isVideo=true: video button is background,bg_color
        if (isVideo) {
            tv_video.setBackgroundResource(R.drawable.bg_color)
            tv_jpg.setBackground(null)
        } else {
            tv_video.setBackground(null)
            tv_jpg.setBackgroundResource(R.drawable.bg_color)
        }

        // barHeight is the screen width; the canvas is as wide as the screen, with heights between
        // 1.22 and 1.65 times that width.
        val barHeight = ScreenConstants.getScreenWidth()
        val mojiworldHeight = barHeight * 1.22
        val mojiworldMaxHeight = barHeight * 1.65
        if (item != null) {
            socialItem = item
            val mUrl = HttpsUtil.toHttpsUrl(socialItem.previewImg)
            item.previewImg = mUrl
            if (socialItem.hasGif) {
                rl_video.setVisibility(View.VISIBLE)
            } else {
                rl_video.setVisibility(View.GONE)
            }
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this)
            val bitmap = cacher.getBitmap(socialItem.previewImg)
            if (bitmap != null) {
                val blurBitmap = JumpUtil.blurBitmap(this, bitmap, 5f)
                img_bg_mohu.setImageBitmap(blurBitmap)
                img_bg.setImageBitmap(bitmap)

                val fileName = Date().time
                filePathWater = Util.saveBitmap(bitmap, Util.SAVE_PATH, "TelreVan_$fileName")
                filePathNoWater = filePathWater
            } else {
                // On a cache miss, the preview is downloaded. The result is handled in
                // onBgImageDownloaded instead of here.
                val downloader = ImageDownloader(item.previewImg, ImageDownloader.OnImageDownloadListener { path, bitmap ->
                    onBgImageDownloaded(path, bitmap)
                }, cacher)
                downloader.startDownload()
            }
            // scale the preview height to the screen width, kept between 122% and 165% of the width
            val imgy = intent.getIntExtra("previewImgy", 0)
            val imgx = intent.getIntExtra("previewImgx", 0)
            // For example, a 1080 screen with a 600x800 preview gives 800*1080/600 = 1440, which
            // lies between 1317 and 1782 and is kept. A 600x1200 preview gives 2160 and is limited
            // to 1782. The division is done on integers.
            var a_imgy = imgy * barHeight / imgx

            if (a_imgy > mojiworldMaxHeight) {
                //规定最大高度
                var params = rl_mojiworld.getLayoutParams() as LinearLayout.LayoutParams
                params.height = mojiworldMaxHeight.toInt()
                a_imgy = params.height
                params.width = barHeight
                rl_mojiworld.setLayoutParams(params)
                rlMojiworldHeight = a_imgy
            }
            else if (a_imgy < mojiworldHeight) {
                //规定最小高度
                var params = rl_mojiworld.getLayoutParams() as LinearLayout.LayoutParams
                params.height = mojiworldHeight.toInt()
                a_imgy = params.height
                params.width = barHeight
                rl_mojiworld.setLayoutParams(params)
                rlMojiworldHeight = a_imgy
            }

            else {
                var params = rl_mojiworld.getLayoutParams() as LinearLayout.LayoutParams
                params.height = a_imgy.toInt()
                params.width = barHeight
                rl_mojiworld.setLayoutParams(params)
                rlMojiworldHeight = a_imgy.toInt()
            }

        } else {
            // With no item, the area gets the maximum height, because the preview size is not
            // known yet.
            val params = rl_mojiworld.getLayoutParams() as LinearLayout.LayoutParams
            params.height = mojiworldMaxHeight.toInt()
            val a_imgy = params.height
            params.width = barHeight
            rl_mojiworld.setLayoutParams(params)
            rlMojiworldHeight = a_imgy
        }

        // community_loading must hold an AnimationDrawable, since the cast fails otherwise.
        animationDrawable = community_loading.getDrawable() as AnimationDrawable
        animationDrawable.start()
        StatusBarUtil.setTransparentStatusBar(this)

        CrashApplicationLike.getInstance().isExiting = false
        CrashApplicationLike.getInstance().appVersion = "6"

        // Records the current head count so that onResume can detect added or removed heads.
        headNum = HeadManager.getInstance().headInfos.size
        btn_save.setEnabled(true)
        img_platform_1.setEnabled(true)
        img_platform_2.setEnabled(true)
        img_platform_3.setEnabled(true)
        btn_share.setEnabled(true)
        iv_hd.setOnClickListener(null)
        v_hd.setVisibility(View.GONE)

        mId = intent.getIntExtra("id", 0)

        // The canvas height must be set before fitUIWithSocialItem starts the request chain that
        // ends in initBGBitmap.
        if (item == null && mId == 0) {
            finish()
            return
        }

        if (item != null)
            fitUIWithSocialItem()
        else
            initSocialItemWithId()

        //适配状态栏，布局向下移动一个statusbarHeight距离
        binding.linearLayout2.setVisibility(View.GONE)
        val mRelativeParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The back and share buttons, the type row and the video switch are moved down by the
        // status bar height, because the status bar is transparent.
        mRelativeParams.setMargins(10, ScreenConstants.getStatusBarHeight(), 0, 0)
        binding.imageView14.setLayoutParams(mRelativeParams)
        val mRelativeParams2 = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mRelativeParams2.setMargins(0, ScreenConstants.getStatusBarHeight(), 10, 0)
        mRelativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        binding.imageView10.setLayoutParams(mRelativeParams2)

        val params2 = ll_cartoon_type.getLayoutParams() as RelativeLayout.LayoutParams
        params2.setMargins(0, ScreenConstants.getStatusBarHeight() + 30, 0, 0)
        ll_cartoon_type.setLayoutParams(params2)

        val params3 = rl_video.getLayoutParams() as RelativeLayout.LayoutParams
        params3.setMargins(0, ScreenConstants.getStatusBarHeight() + 30, 0, 0)
        rl_video.setLayoutParams(params3)

    }

    /**
     * Unregisters the receiver, clears Glide's memory cache, deletes the temporary JPGs, and stops
     * the queued runnable and the loading animation.
     */
    protected override fun onDestroy() {
        super.onDestroy()

        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver)
            broadcastReceiver = null
        }

        Glide.get(applicationContext).clearMemory()
        // The file the user's tier would use (clean when subscribed, watermarked otherwise) is
        // kept only when save() ran after the last render (isHeadChanges); the other file is
        // always deleted.
        if (GoogleSubscriptionUtil.isSubscribed()) {
            if (!isHeadChanges && !TextUtils.isEmpty(filePathNoWater))
                Util.deleteFile(filePathNoWater!!)
            if (!TextUtils.isEmpty(filePathWater))
                Util.deleteFile(filePathWater!!)
        } else {
            if (!isHeadChanges && !TextUtils.isEmpty(filePathWater))
                Util.deleteFile(filePathWater!!)
            if (!TextUtils.isEmpty(filePathNoWater))
                Util.deleteFile(filePathNoWater!!)
        }
        if (mRunnable != null)
            mHandler.removeCallbacks(mRunnable!!)
        if(animationDrawable!=null) {
            animationDrawable.stop()
        }
    }

    /**
     * Re-renders when the number of heads changed while the page was hidden, or when
     * CrashApplicationLike.isExiting was set; it then clears that flag and stores the new count.
     */
    protected override fun onResume() {
        super.onResume()
        val currentHeadNum = HeadManager.getInstance().headInfos.size
        if (headNum != currentHeadNum || CrashApplicationLike.getInstance().isExiting) {
            headNum = currentHeadNum
            CrashApplicationLike.getInstance().isExiting = false
            community_loading.setVisibility(View.VISIBLE)
            initHeadChanges()
            refreshWaterMark()
        }
    }

    /**
     * A style of "hd" starts an HD render of the chosen type with save false. Otherwise gif and
     * video go through the processing dialog and jpg copies the current file to the gallery.
     */
    override fun onSave(type: String?, style: String?) {
        if (style.equals("hd")) {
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
     * Shows a processing dialog whose cancel stops the save and whose confirm starts saving the
     * animation from launchBitmap.
     */
    fun onSaveGifMP4(isGif: Boolean) {
        val act = this
        UIUtil.getInstance().showProcessingDialog(this,
                this.resources.getString(R.string.Community_Saving),
                { dialog -> onSaveGifMP4Cancel(dialog) },
                { dialog -> onSaveGifMP4Confirm(isGif, act, dialog) })
    }

    /**
     * Saves from CrashApplicationLike.mSaveBitmap without a dialog. Both results are posted to the
     * UI thread; an empty error message only closes the loading dialog, and the log call runs on
     * the calling thread.
     */
    fun onSaveGifMP4HD(isGif: Boolean) {
        ComicSaveHelper.saveAnimation(CrashApplicationLike.mSaveBitmap, isGif, null, object : ComicSaveHelper.ComicSaveHelperListerner {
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
                    ComicSaveHelper.scanMediaFile(filePath, this@SocialDetailAct)
                    SystemBlackToast(this@SocialDetailAct, getString(R.string.Web_SaveSuc))
                    //zazzle定制
                    if (!GoogleSubscriptionUtil.isSubscribed()) {
                        // After a save, zazzleHandler gets messages 1 and 2 at 2 and 4 seconds for
                        // unsubscribed users, and only message 2 at 2 seconds for subscribed
                        // users.
                        zazzleHandler.sendEmptyMessageDelayed(1, (2000).toLong())
                        zazzleHandler.sendEmptyMessageDelayed(2, (4000).toLong())
                    } else {
                        zazzleHandler.sendEmptyMessageDelayed(2, (2000).toLong())
                    }
                })
            }
        })
    }

    /**
     * Share variant of onSaveGifMP4: the confirm passes isShare on to the share listener.
     */
    fun onSaveGifMP4Share(isGif: Boolean, isShare: Boolean) {
        val act = this
        UIUtil.getInstance().showProcessingDialog(
                this,
                resources.getString(R.string.Community_Saving),
                { dialog -> onSaveGifMP4ShareCancel(dialog) },
                { dialog -> onSaveGifMP4ShareConfirm(isGif, act, isShare, dialog) }
        )
    }

    /**
     * Like onSaveGifMP4HD, but on success it shares the file as an image when isGif is true and as
     * a video otherwise, or shows a saved toast when isShare is false.
     */
    fun onSaveGifMP4ShareHD(isGif: Boolean, isShare: Boolean) {
        ComicSaveHelper.saveAnimation(CrashApplicationLike.mSaveBitmap, isGif, null, object : ComicSaveHelper.ComicSaveHelperListerner {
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
                    ComicSaveHelper.scanMediaFile(filePath, this@SocialDetailAct)
                    if (isShare) {//分享状态
                        val filePath = filePathGif
                        if (isGif) {
                                ShareManager.shareImage(this@SocialDetailAct, filePath)
                        } else {
                                ShareManager.shareVideo(this@SocialDetailAct, filePath)
                        }
                    } else {//保存状态
                        SystemBlackToast(this@SocialDetailAct, getString(R.string.Web_SaveSuc))
                    }
                })
            }
        })
    }

    /**
     * Same routing as onSave, reached from the animation save dialog.
     */
    override fun onSaveHDAnimation(type: String?, switchType: String?) {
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
     * "hd" renders the JPG in HD, "normal" copies the current file to the gallery, and any other
     * value does nothing.
     */
    override fun onSaveHD(s: String?) {
        if (s == "hd") {
            gotoGifCreateByRemixAfterBmOKHD("jpg", false, false)
        } else if (s == "normal") {
            save()
        }
    }

    /**
     * Same routing as onSaveHD.
     */
    override fun onSaveHDRight(s: String?) {
        if (s == "hd") {
            gotoGifCreateByRemixAfterBmOKHD("jpg", false, false)
        } else if (s == "normal") {
            save()
        }
    }

    /**
     * Writes CrashApplicationLike.mSaveBitmap as a clean JPG, with getFixScall bringing its
     * shorter side to 800. On error, a non-empty message shows a toast and the failure row; an
     * empty message only closes the loading dialog.
     */
    fun onSaveNoWaterJPG() {
        val bmNoWater = CrashApplicationLike.mSaveBitmap!!
        ComicSaveHelper.saveJpeg(this, bmNoWater, getFixScall(bmNoWater), object : ComicSaveHelper.ComicSaveHelperListerner2 {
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
                // Unless save() has run since the last render, the previous files are deleted
                // before the new paths are stored.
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
                tv_remove_watermark.visibility = View.GONE
                binding.imageView16.visibility = View.GONE
                btn_save.setEnabled(true)
                img_platform_1.setEnabled(true)
                img_platform_2.setEnabled(true)
                img_platform_3.setEnabled(true)
                btn_share.setEnabled(true)

            }
        })
    }

    /**
     * Same as onSaveNoWaterJPG, but through saveWithQrCode, and on success it shows the
     * remove-watermark button and imageView16 instead of hiding them.
     */
    fun onSaveWaterJPG() {
        val bmNoWater = CrashApplicationLike.mSaveBitmap!!
        ComicSaveHelper.saveWithQrCode(this, bmNoWater, getFixScall(bmNoWater), object : ComicSaveHelper.ComicSaveHelperListerner2 {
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

        /**
         * Writes the composed frame at least 1240 px wide as a JPG into Util.saveDir and stores
         * the path as filePathNoWater. It then either opens a share chooser or shows a saved toast
         * and messages zazzleHandler.
         */
        fun onSaveHDJPG(isShare: Boolean) {
            // The file name is "TelreVan_" plus the current epoch milliseconds plus ".jpg", so
            // two saves within the same millisecond get the same name.
            val timeStamp = Date().time.toString() + ""
            val deviceStartName = "TelreVan_"
            val saveName = deviceStartName + timeStamp + ".jpg"
            val frames = arrayOfNulls<Bitmap?>(DrawControl.instance.buildFrames())
            try {
                val filePath = Util.saveDir
                val outFile = ComicSaveHelper.createFile(filePath, saveName)
                val needWidth = 1240
                var bmNoWater: Bitmap? = null
                // A narrower bitmap is scaled up first, and the drawn frame gets the same factor;
                // for example, 620 px gives a scale of 2 and a 1240 px output. Wider bitmaps are
                // composed at scale 1.
                if (CrashApplicationLike.mSaveBitmap.width < needWidth) {
                    //宽度不够目标宽度需要对图片一级放大
                    val scale = needWidth.toFloat() / CrashApplicationLike.mSaveBitmap.width
                    val metrix = Matrix()
                    metrix.postScale(scale, scale)
                    bmNoWater = Bitmap.createBitmap(CrashApplicationLike.mSaveBitmap, 0, 0, CrashApplicationLike.mSaveBitmap.width, CrashApplicationLike.mSaveBitmap.height, metrix, true)
                    bmNoWater = getComicBitmap(bmNoWater, scale)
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
                } else {
                    // At or above 1240 px the saved bitmap is composed without resizing.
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
                // Any failure while creating, scaling, writing or sharing ends up here. The
                // loading dialog is closed and a toast is shown.
                UIUtil.getInstance().dismissLoadingDialog()
                SystemBlackToast(this, getString(R.string.camera_texture_save_failed))
            }

        }

    /**
     * Setters for the download-display flags, which are not read elsewhere in this class.
     */
    fun setMHasShowDownloadActive(mHasShowDownloadActive: Boolean) {
        this.mHasShowDownloadActive = mHasShowDownloadActive
    }

    fun setMHasShowFullDownloadActive(mHasShowFullDownloadActive: Boolean) {
        this.mHasShowFullDownloadActive = mHasShowFullDownloadActive
    }

    /**
     * "hd" renders in HD with true as the second argument. Otherwise jpg copies the file chosen by
     * subscription or removeed to the gallery and opens a chooser, while video and gif go through
     * the processing dialog with sharing on.
     */
    override fun onShare(resize: String?, type: String?) {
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
                    // Uses the clean file when subscribed or removeed, and the watermarked one
                    // otherwise; an empty path skips the chooser after the gallery calls.
                    val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                        filePathNoWater.orEmpty()
                    } else {
                        filePathWater.orEmpty()
                    }
                    Util.saveImageToGallery(filePathJPG,this)
                    Util.refreshGallery(Util.galleryPath,this)
                    if (!TextUtils.isEmpty(filePathJPG)) {
                        val file = File(filePathJPG)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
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

    /**
     * "hd" shares the existing clean file when there is one, and otherwise starts an HD JPG render
     * with true as the second argument.
     */
    override fun onShareHD(resize: String?) {
        when (resize) {
            "hd" -> {
                if (!TextUtils.isEmpty(filePathNoWater)) {
                    val file = File(filePathNoWater)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                } else {
                    gotoGifCreateByRemixAfterBmOKHD("jpg",true,false)
                }

            }
            "normal" -> {
                // 订阅或已去水印时分享无水印图片
                val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                    filePathNoWater.orEmpty()
                } else {
                    filePathWater.orEmpty()
                }
                Util.saveImageToGallery(filePathJPG,this)
                Util.refreshGallery(Util.galleryPath,this)
                if (!TextUtils.isEmpty(filePathJPG)) {
                    val file = File(filePathJPG)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                }
            }
        }
    }

    /**
     * Same routing as onShare, reached from the animation share dialog.
     */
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
                        filePathNoWater.orEmpty()
                    } else {
                        filePathWater.orEmpty()
                    }
                    Util.saveImageToGallery(filePathJPG,this)
                    Util.refreshGallery(Util.galleryPath,this)
                    if (!TextUtils.isEmpty(filePathJPG)) {
                        val file = File(filePathJPG)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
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

    /**
     * Same routing as onShareHD.
     */
    override fun onShareHDRight(resize: String?) {
        when (resize) {
            "hd" -> {
                if (!TextUtils.isEmpty(filePathNoWater)) {
                    val file = File(filePathNoWater)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                } else {
                    gotoGifCreateByRemixAfterBmOKHD("jpg",true,false)
                }

            }
            "normal" -> {
                // 订阅或已去水印时分享无水印图片
                val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                    filePathNoWater.orEmpty()
                } else {
                    filePathWater.orEmpty()
                }
                Util.saveImageToGallery(filePathJPG,this)
                Util.refreshGallery(Util.galleryPath,this)
                if (!TextUtils.isEmpty(filePathJPG)) {
                    val file = File(filePathJPG)
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "image/*"
                    intent.putExtra(Intent.EXTRA_STREAM, Util.getShareUri(this, intent, file))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                }
            }
        }
    }
    /**
     * 逐个渲染socialItemDetail中的item，并保存每个item使用的headInfoBeanList
     */
    fun refreshWaterMark() {
        // Re-renders every item after a head change or an onResume refresh, with the same per-item
        // head slicing and flags as gotoGifCreateByRemixAfterBmOK; the results go to
        // WaterMarkCallback.
        var completeCount = intArrayOf(0)
        val linearCount = socialItemDetail!!.items.size
        var startIndex = 0

        for (itemIndex in 0..(linearCount - 1)) {

            // Stops at the first null item or the first item that gives no render bean.
            if (socialItemDetail!!.items[itemIndex] == null || socialItemDetail!!.items[itemIndex]!!.resource!!.toSSRenderBean() == null) {
                break
            }
            var newHeadInfoBeanList: ArrayList<HeadInfoBean>? = ArrayList<HeadInfoBean>()
            //每个item只使用从它的头像起始位置开始的headInfoBeanList，所以需要重新复制一份
            if(itemIndex > 0){
                // startIndex adds up the headGender lengths of the earlier items; for example,
                // "MF" followed by "M" makes the third item start at index 3.
                startIndex += (socialItemDetail!!.items[itemIndex - 1]!!.resource!!.headGender.length)
                for (index in 0..(headInfoBeanList!!.size - 1)) {
                    if (index >= startIndex) {
                        newHeadInfoBeanList!!.add(headInfoBeanList!!.get(index))
                    }
                }
            }else{
                newHeadInfoBeanList = headInfoBeanList
            }

            if (newHeadInfoBeanList != null) {
                //保存renderHeadInfoBeanList
                socialItemDetail!!.items[itemIndex]!!.headInfoBeanListString = Gson().toJson(newHeadInfoBeanList)
            }

            var emo = socialItemDetail!!.items[itemIndex]!!
            val ssRenderBean = socialItemDetail!!.items[itemIndex]!!.resource!!.toSSRenderBean()
            if (socialItemDetail!!.items[itemIndex]!!.resource!!.resourceType == 2) {
                isHaveEmotion = isVideo
                // Type 2 items set render type 2 on the bean, where the first render loop sets the
                // resource type instead.
                ssRenderBean.setRenderType(2)
                isShowType = true
            }
            if (socialItemDetail!!.items[itemIndex]!!.resource!!.hasGif) {
                isHaveEmotion = isVideo
                isShowType = true
            }
            // HD is flagged only for resourceType 1 items whose HD path (getBackgroundPath) is not
            // empty. Once true, it stays true for the rest of the pass.
            if (socialItemDetail!!.items[itemIndex]!!.resource!!.resourceType == 1 && !StringUtils.isEmpty(ssRenderBean.getBackgroundPath())) {
                isHaveHD = true
            }
            // Request codes start at 10 and follow the item index, the same as in the first
            // render.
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
        // toString turns a null path into the text "null", which is why that text is rejected
        // along with an empty path.
        val filePathJPG = if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
            filePathNoWater.toString()
        } else {
            filePathWater.toString()
        }
        if (!TextUtils.isEmpty(filePathJPG) && filePathJPG != "null") {
            Util.saveImageToGallery(filePathJPG,this)
            Util.refreshGallery(Util.galleryPath,this)
            // Marking isHeadChanges keeps the saved file from being deleted by the next JPG save
            // or by onDestroy.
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

    /**
     * 开始分享
     */
    internal fun share() {
        // Nothing happens when the chosen file path is empty. Emotion content with a background
        // file opens the animation share dialog; HD content with a background file opens the HD
        // dialog; anything else opens ShareActivity3 with the chosen path and the clean path.
        val path: String =
            (if (GoogleSubscriptionUtil.isSubscribed() || removeed) {
                filePathNoWater
            } else {
                filePathWater
            }).orEmpty()
        if (TextUtils.isEmpty(path)) return
        if (isHaveEmotion && !StringUtils.isEmpty(filePaht)) {//表情
            val type = if (isVideo) "video" else "jpg"
            val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            if (dialogShareHDAnimation == null) dialogShareHDAnimation = ShareHDAnimationDialog(this, type, quality, isHaveHD  )
            dialogShareHDAnimation?.setOptions(type, quality, isHaveHD)
            dialogShareHDAnimation?.setListener(this)
            dialogShareHDAnimation?.showWithAnimation()

        } else {
            if (isHaveHD   && !StringUtils.isEmpty(filePaht)) {//保存图片是否为高清
                val quality = if (GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
                if (dialogShareHD == null) dialogShareHD = ShareHDDialog(this, quality)
                dialogShareHD?.setQuality(quality)
                dialogShareHD?.setListener(this)
                dialogShareHD?.showWithAnimation()
            } else {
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
        // Shares the JPG directly to the given platform. On success zazzleHandler gets the same
        // delayed messages as after a save.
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
            info.platform
        )
    }

    /**
     * 分享分享GIF
     */
    internal fun shareViewInfoEmotion(sharePath: String, iconPath: String, info: ViewInfo) {
        // GIF counterpart of shareViewInfo: it also passes an icon path and uses the gif format.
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
            info.platform
        )
    }

    /**
     * Holds one filter entry: its bitmap, icon, name, selection state and type. This class only
     * creates the unfiltered entry, with icon and type -1.
     */
    class FilterItem(
        var filterBitmap: Bitmap,
        var filterICON: Int,
        var filterName: String,
        var selected: Boolean,
        var filterType: Int
    )
}
