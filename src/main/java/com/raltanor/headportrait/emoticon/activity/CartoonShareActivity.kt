/*
 * Shows a rendered cartoon, either an animated clip or a still image, built from the SSRenderBean
 * passed in the launching intent. It lets the user swap heads, drop the watermark, save or share
 * in normal or HD quality, and buy an HD unlock. onCreate reads the extras, wires the buttons, and
 * either shows a ready file or renders a preview through refreshWaterMark. initHeadChanges fills
 * headInfoBeanList, and every later render call receives that list. The save and share dialogs
 * call back into the listener methods, which route to processClickEvent or to an HD render
 * followed by an export. State shared across all of this is mPath (the displayed file), isHD, the
 * cached export paths, and a per-resource paid flag kept in SharedPreferencesManager under
 * getPayKey().
 */
package com.raltanor.headportrait.emoticon.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.facebook.common.internal.ImmutableList
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.core.ImagePipeline
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.gson.Gson
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.utils.PhUtils
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.datas.cache.FileCacher
import com.raltanor.datas.cache.FileInfo
import com.raltanor.datas.cache.cachers.EmoticonGifCache
import com.raltanor.datas.entities.remote.SkuDetails
import com.raltanor.event.EventTypes
import com.raltanor.event.facebookevent.FBEvent
import com.raltanor.event.facebookevent.FBEventTypes
import com.raltanor.event.operators.EventManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aanewrequest.SSConstantsInfo
import com.raltanor.headportrait.acreategifs.ComicSaveHelper
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.camera.activity.CustomCameraActivity
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.MCRenderClientProvider
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.data.DataManager
import com.raltanor.headportrait.data.MCClientProvider
import com.raltanor.headportrait.databinding.CartoonsaveActBinding
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialSearchIntentData
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.SaveShareDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveBean
import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil
import com.raltanor.headportrait.pay.billing.BillingUtil
import com.raltanor.headportrait.pay.billing.SubScriptionInfoUtil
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
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.renders.RenderManager
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renderutils.HeadGenderFixUtil
import com.raltanor.renderutils.SSRenderBean
import com.raltanor.renderutils.SSRenderCachPathUtil
import com.raltanor.renderutils.SSRenderUtil
import com.raltanor.renderutils.SSRenderUtilSaveJpg

import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.jcodec.common.StringUtils

/**
 * 卡通视频保存
 */
class CartoonShareActivity : BaseActivity(), PurchasesUpdatedListener, SaveShareDialog.SaveShareDialogListerner, SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    private val adView: AdView? = null

    /**
     * Guards tophoto so only one camera render runs at a time: it is set true before
     * SSRenderUtil.renderForCamera is called and reset in both the success and the failure
     * callback, and tophoto returns at once while it is true.
     */
    internal var loading: Boolean = false

    /**
     * Path of the rendered file currently behind the preview. refreshWaterMark(true) sets it to
     * null and fills it in when the render succeeds, HD renders replace it with the HD output, and
     * processClickEvent and save() read it as their source. While a preview render is in flight it
     * is null, so save() returns null during that window.
     */
    var mPath: String? = null
    var mHasShowFullDownloadActive: Boolean = false
    /**
     * Starts as "homepage", is overwritten from the "openorigin" extra with the same fallback, and
     * is only used as a parameter of the content popup event logged in onCreate.
     */
    var openorigin: String? = "homepage"
    /**
     * Number of saved heads in HeadManager when the screen was created; onResume compares it with
     * the current count to detect heads added or deleted while another screen was on top, and
     * stores the new count when they differ.
     */
    var headNum: Int = 0

    /**
     * Share platforms from SSSharePlatformsUtil for the caricature share type; index 0, 1 and 2
     * are drawn on imgPlatform1, imgPlatform2 and imgPlatform3 and are read back by
     * onClickPlatformAtIndex with the same index.
     */
    private var infos: ArrayList<ViewInfo> = arrayListOf()
    /**
     * Paths of files already exported from this screen, empty until the first export. When
     * non-empty, the share handlers send the existing file again instead of rendering a new one;
     * the normal JPG, HD JPG and video each have their own path.
     */
    var jpgCartoonPath: String? = ""
    var jpgHDCartoonPath: String? = ""
    var videoCartoonPath: String? = ""
    /**
     * Rebuilt around ssRenderUtilBean right before saveGif, saveGif1 or saveGif2 run; those three
     * dereference it with !!, so it must be assigned first, as processClickEvent and the gif
     * branches of the share handlers do.
     */
    internal var saveFormatUtil: SSEmoticonSaveFormatUtil? = null

    /**
     * Becomes true when a premium user taps the remove-watermark button; ORed with the
     * subscription state, as isPro or hasPay, to decide whether preview and JPG renders are asked
     * to carry a watermark.
     */
    var removeed = false

    /**
     * 是否是视频
     */
    var isVideo = true

    var bottomSheetDialog: BottomSheetDialog? = null

    private lateinit var binding: CartoonsaveActBinding
    private lateinit var iv_mohu: ImageView
    private lateinit var iv_back: ImageView
    private lateinit var ll_cartoon_type: LinearLayout
    /**
     * Built only in billingStartPayHd; onPurchasesUpdated dereferences it with !! to consume
     * purchases, so purchase updates are handled only after that method has created the client.
     */
    var billingClient: BillingClient? = null
    /**
     * Each dialog is created on first use and then reused; every caller reapplies its state and
     * listener before showing it, so the values given to the constructor matter only on the first
     * show.
     */
    var dialog: SaveShareDialog? = null
    var dialogShareHDAnimation: ShareHDAnimationDialog? = null

    var dialogHD: SaveHDDialog? = null
    var dialogShareHD: ShareHDDialog? = null


    /**
     * From the "hasUnlock" extra; when true, every billing failure or cancel path in
     * onPurchasesUpdated and billingStartPayHd finishes the activity before raising the failure
     * toast.
     */
    var hasUnlock = false
    /**
     * From the "isShareCartoon" extra; when true, onCreate ends by opening the share dialog
     * straight away with quality fixed to "normal".
     */
    var isShareCartoon = false
    /**
     * Created in initHeadChanges, which can run again from onResume, so a new adapter instance can
     * replace this one while the screen is open.
     */
    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
    /**
     * Heads used for rendering, one entry per slot, filled by HeadGenderFixUtil from the bean's
     * gender string. A head change builds a new list instead of editing this one. Every render
     * call (preview, HD, JPG, camera) receives the current list.
     */
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    var mHasShowDownloadActive = false
    /**
     * The value "3" makes onCreate and each head change delete the cached video and thumbnail for
     * this resource from the EmoticonGifCache file cache.
     */
    var fromDetail: String? = ""
    private var mHasShowDownload = false
    val aniBgDuration: Long = 200
    val aniContentDuration: Long = 300

    /**
     * Relative path appended to SSConstantsInfo.getBaseUrl() and loaded with GlideLoadUtils into
     * iv_mohu behind the preview.
     */
    var previewPath: String? = ""
    /**
     * Filled from ssRenderUtilBean's image path and video path after a GIF export; platform
     * shortcuts reuse the pair instead of encoding again only when both are non-empty.
     */
    var gifCartoonPath: String? = ""
    var gifCartoonThumPath: String? = ""
    /**
     * A Handler created with the no-argument constructor, which binds to the looper of the
     * constructing thread; the platform share success callbacks post messages 1 and 2 to it with
     * delays.
     */
    var zazzleHandler: Handler = object : Handler() {}

    var isShowZazzle = false
    /**
     * From the "hashd" extra; it chooses the HD icon and its click action in onCreate and is
     * passed to the save and share dialogs.
     */
    var hasHD = false
    /**
     * Set true once an HD render succeeds; from then on mPath points at the HD output and the JPG
     * share branches use jpgHDCartoonPath. It is never reset to false in this class.
     */
    var isHD = false
    /**
     * Only tested for null: when the "hdPath" extra is present, onCreate starts an HD render right
     * after the head list is built.
     */
    var hdPath : String? = null

    private lateinit var cartoon_theme_content_item_progressbar: CircularProgressIndicator
    private lateinit var emoticon_theme_content_item_palygif: SimpleDraweeView
    /**
     * 点击后生成的SSRenderBean
     */
    var mCartoonBean: SSRenderBean? = null
    var clickState = 0

    /**
     * The order of steps matters: the bean null check must pass before ssRenderUtilBean is created
     * and before initHeadChanges, because both read the bean, and the head list must exist before
     * an HD render is started from the hdPath extra.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CartoonsaveActBinding.inflate(layoutInflater)
        setContentView(binding.root)

        iv_mohu = binding.ivMohu
        iv_back = binding.ivBack
        ll_cartoon_type = binding.llCartoonType
        emoticon_theme_content_item_palygif = binding.emoticonThemeContentItemPalygif
        cartoon_theme_content_item_progressbar = binding.cartoonThemeContentItemProgressbar

        // The preview path is optional; without it the background image view keeps its layout
        // default.
        previewPath = intent.getStringExtra("previewPath")

        if (!StringUtils.isEmpty(previewPath)) {
            GlideLoadUtils.getInstance()
                .loadImage(this, SSConstantsInfo.getBaseUrl() + previewPath, iv_mohu)
        }

        // With a transparent status bar the content extends under it, so the back button gets top
        // padding equal to the status bar height and the format toggle row a top margin of that
        // height plus 30 pixels; a 72 pixel bar gives a margin of 102.
        StatusBarUtil.setTransparentStatusBar(this)
        iv_back.setPadding(0, ScreenConstants.getStatusBarHeight(), 0, 0)
        val param3 = ll_cartoon_type.layoutParams as RelativeLayout.LayoutParams
        param3.setMargins(0, ScreenConstants.getStatusBarHeight() + 30, 0, 0)
        ll_cartoon_type.layoutParams = param3

        // Cleared here so that onResume re-renders only when some other code sets the flag again
        // after this screen opened.
        CrashApplicationLike.getInstance().isExiting = false

        headNum = HeadManager.getInstance().headInfos.size

        //点击后生成的数据
        mCartoonBean = intent.getParcelableExtra<Parcelable>("cartoonbean") as SSRenderBean?
        hasHD = intent.getBooleanExtra("hashd", false)
        // hasUnlock, isShareCartoon and showpath are read together with the bean; showpath, when
        // present, is an already rendered file that onCreate shows without rendering again.
        hasUnlock = intent.getBooleanExtra("hasUnlock", false)
        isShareCartoon = intent.getBooleanExtra("isShareCartoon", false)
        mPath = intent.getStringExtra("showpath")

        fromDetail = intent.getStringExtra("fromDetail")

        // The cache keys come from the gif name when one is set, otherwise from the image name;
        // the video key includes the current subscription state as an argument, so the cached file
        // deleted is the one matching that state. The bean is dereferenced here before the null
        // check further down.
        if (fromDetail.equals("3")) {
            var name = if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) mCartoonBean!!.getGifName() else mCartoonBean!!.getImageName()
            var path3: String =
                SSRenderCachPathUtil.getVideoCachePath(name!!, true, false, false, !GoogleSubscriptionUtil.isSubscribed(), true)
            var path5: String = SSRenderCachPathUtil.getThumbCachePath(name)
            // getInstance may return null; the deletes run only when a cacher exists, and each
            // cached path is deleted only when the cache returns one for that key.
            val cacher =
                FileCacher.getInstance(EmoticonGifCache::class.java, this, MCClientProvider.instance)
            if (cacher != null) {
                val path1c = cacher.getFilePathFromCache(path5)
                if (path1c != null) Util.deleteFile(path1c)
                val path3c = cacher.getFilePathFromCache(path3)
                if (path3c != null) Util.deleteFile(path3c)
            }
        }

        // Without a render bean nothing on this screen can work, so the activity closes before any
        // listener is wired.
        if (mCartoonBean == null) {
            finish()
            return
        }

        openorigin = intent.getStringExtra("openorigin") ?: "homepage"

        hdPath = intent.getStringExtra("hdPath")

        // Export settings shared by the GIF save paths: it starts not keeping the original and not
        // animated, and processClickEvent and the gif share branches later switch it to animated
        // and point it at mPath before each save.
        ssRenderUtilBean = SSEmoticonSaveBean()

        ssRenderUtilBean.setKeepOriginal(false)
        ssRenderUtilBean.setAnimated(false)
        // A non-empty gif name marks an animated resource: the bean name becomes the gif name and
        // the video/jpg toggle row is shown; a still image uses its image name and hides the
        // toggle.
        if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
            ssRenderUtilBean.setName(mCartoonBean!!.getGifName())
            ll_cartoon_type.visibility = View.VISIBLE
        } else {
            ssRenderUtilBean.setName(mCartoonBean!!.getImageName())
            ll_cartoon_type.visibility = View.GONE
        }

        iv_back.setOnClickListener {
            finish()
        }

        // The toolbar share icon is made visible, but both right-side actions are empty; only the
        // left action closes the screen.
        binding.titleView.setRightViewShareVisiable(true)
        binding.titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {
            }

            override fun setRightViewShareListener() {
            }
        }


        // A ratio of 1 keeps the preview square whatever image size is loaded into it.
        emoticon_theme_content_item_palygif.aspectRatio = 1.0F


        binding.btnShare.setOnClickListener {
            share()
        }

        // Animated resources open SaveShareDialog with the toggle's type, whose callbacks arrive
        // in onSave and onShare; still images open SaveHDDialog preset to "hd" for subscribers and
        // "normal" otherwise, whose callbacks arrive in onSaveHD and onSaveHDRight.
        binding.btnSave.setOnClickListener {
            if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
                val type = if (isVideo) "video" else "jpg"

                if (dialog == null) {
                    dialog = SaveShareDialog(this, type, hasHD)
                }

                dialog?.updateState(type, hasHD)
                dialog?.setListener(this)
                dialog?.showDialog()
            } else {

                val type = if (GoogleSubscriptionUtil.isSubscribed())
                    "hd" else "normal"

                if (dialogHD == null) {
                    dialogHD = SaveHDDialog(this, type)
                }

                dialogHD?.setQuality(type)
                dialogHD?.setListener(this)
                dialogHD?.showDialog()
            }
        }

        // Opens social search for this resource code; getResCode() is asserted non-null here.
        binding.btnSocialSearch.setOnClickListener {
            val intent1 = SocialSearchIntentData(mCartoonBean!!.getResCode()!!)
            JumpUtil.startSocialSearch(this, intent1)
        }

        binding.btnToPhoto.setOnClickListener {
            tophoto()
        }

        // For premium users the flag is set first and the preview re-rendered, so refreshWaterMark
        // computes isPro as true and also hides this button. Others only have the screen name
        // handed to PhUtils.trackScreenView, and nothing is re-rendered.
        binding.btnRemoveWatermark.setOnClickListener {
            if (PhUtils.isPremium()) {
                removeed = true
                refreshWaterMark(true)
            } else {
                PhUtils.trackScreenView(this, "cartoon_remove_watermark")
            }
        }


        // The shortcut icons are filled before their click listeners are attached;
        // onClickPlatformAtIndex reads the same infos list, so icon and action stay in step.
        freshPre3Platforms()

        binding.imgPlatform1.setOnClickListener {
            onClickPlatformAtIndex(0)
        }

        binding.imgPlatform2.setOnClickListener {
            onClickPlatformAtIndex(1)
        }

        binding.imgPlatform3.setOnClickListener {
            onClickPlatformAtIndex(2)
        }


        // When a rendered file was handed in, it is shown directly and refreshWaterMark(false)
        // only sets the remove-watermark button's visibility; otherwise refreshWaterMark(true)
        // renders a new preview and fills mPath.
        if (!StringUtils.isEmpty(mPath)) {
            refreshWaterMark(false)

            // Fresco caches decoded images by URI, and the same file path can hold newly rendered
            // content, so the entry is evicted before the controller is rebuilt; reusing the old
            // controller lets the view swap images in place.
            val imagePipe: ImagePipeline = Fresco.getImagePipeline()
            val uri22: Uri = Uri.parse("file://" + mPath)
            imagePipe.evictFromCache(uri22)

            val builder: PipelineDraweeControllerBuilder =
                Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)

            val controller: AbstractDraweeController<*, *>? = builder
                .setOldController(binding.emoticonThemeContentItemPalygif.controller)
                .setUri("file://" + mPath)
                .build()
            binding.emoticonThemeContentItemPalygif.controller = controller

            binding.cartoonThemeContentItemProgressbar.visibility = View.GONE
        } else {
            refreshWaterMark(true)
        }


        // The HD click acts only when JumpUtil.isFastClick() returns true. With Google Play
        // available, subscribers get an HD render and others have "save_hd" passed to
        // PhUtils.trackScreenView; without Google Play the HD render runs for everyone.
        if (hasHD) {
            binding.ivHd.setImageResource(R.drawable.icon_share_hd)
            binding.ivHd.setOnClickListener {
                if (JumpUtil.isFastClick()) {
                    if (GoogleSubscriptionUtil.isGooglePlayAvailable(this)) {
                        if (GoogleSubscriptionUtil.isSubscribed()) {
                            doSaveHD()
                        } else {
                            PhUtils.trackScreenView(context, "save_hd")
                        }
                    } else {
                        doSaveHD()
                    }
                }
            }
        } else {
            // Without HD rights the icon shows the pay variant and any previous click listener is
            // removed.
            binding.ivHd.setImageResource(R.drawable.icon_share_payhd)
            binding.ivHd.setOnClickListener(null)
        }


        FBEvent.logEvent(
            FBEventTypes.Content_popup,
            "Caricature",
            openorigin,
            mCartoonBean!!.getResCode()
        )


        EventManager.instance
            .recordEvent(EventTypes.Emotion_SaveDialog_Show)

        // This local shadows the field: it is the length of the gender string, one head slot per
        // character, so a two-character string gives two slots in the head change list.
        val headNum = mCartoonBean!!.getGenders()!!.length

        initHeadChanges(headNum)

        // Starts the HD render as soon as the head list exists, right after the preview render
        // requested above.
        if (hdPath!=null) {
            doSaveHD()
        }

        // Both toggles reload the same mPath file; the only difference is autoplay, so "video"
        // animates the clip and "jpg" leaves it on its first frame. Each toggle evicts the cache
        // first so that a newly rendered file at the same path is shown.
        binding.tvVideo.setOnClickListener {
            isVideo = true
            binding.tvVideo.setBackgroundResource(R.drawable.shape_switch_bg)
            binding.tvJpg.setBackground(null)

            val imagePipe: ImagePipeline = Fresco.getImagePipeline()
            val uri22: Uri = Uri.parse("file://" + mPath)
            imagePipe.evictFromCache(uri22)

            val builder: PipelineDraweeControllerBuilder =
                Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)

            val controller: AbstractDraweeController<*, *>? = builder
                .setOldController(binding.emoticonThemeContentItemPalygif.controller)
                .setUri("file://" + mPath)
                .build()
            emoticon_theme_content_item_palygif.controller = controller

        }

        binding.tvJpg.setOnClickListener {
            isVideo = false
            binding.tvVideo.background = null
            binding.tvJpg.setBackgroundResource(R.drawable.shape_switch_bg)

            val imagePipe: ImagePipeline = Fresco.getImagePipeline()
            val uri22: Uri = Uri.parse("file://" + mPath)
            imagePipe.evictFromCache(uri22)

            val builder: PipelineDraweeControllerBuilder =
                Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(false)

            val controller: AbstractDraweeController<*, *>? = builder
                .setOldController(emoticon_theme_content_item_palygif.controller)
                .setUri("file://" + mPath)
                .build()
            emoticon_theme_content_item_palygif.controller = controller

        }

        // Opened on arrival with quality fixed to "normal"; share(), used by the share button,
        // chooses "hd" or "normal" from the subscription state instead.
        if(isShareCartoon) {
            if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
                //视频
                if (dialogShareHDAnimation == null)
                    dialogShareHDAnimation = ShareHDAnimationDialog(this, "video", "normal"

                        , hasHD)
                dialogShareHDAnimation?.setOptions("video", "normal",

                    hasHD)
                dialogShareHDAnimation?.setListener(this)
                dialogShareHDAnimation?.showWithAnimation()
            } else {
                val type = "normal"
                if (dialogShareHD == null)
                    dialogShareHD = ShareHDDialog(this, type)
                dialogShareHD?.setQuality(type)
                dialogShareHD?.setListener(this)
                dialogShareHD?.showWithAnimation()
            }
        }
    }

    /**
     * Assigned in onCreate only after the bean null check passes; when onCreate finishes early it
     * stays unassigned, and the later methods that read it assume it has been set.
     */
    lateinit var ssRenderUtilBean: SSEmoticonSaveBean


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards every result to BillingUtil so that a purchase flow started through
        // BillingUtil.purchase in payHD can complete.
        BillingUtil.onActivityResult(requestCode, resultCode, data)

    }

    override fun onDestroy() {
        super.onDestroy()
        // The paid flag for this resource is cleared when the screen is destroyed, so an HD unlock
        // stored by payHD or onPurchasesUpdated lasts only while this activity instance exists.
        if (mCartoonBean != null) {
            SharedPreferencesManager.getInstance().setBoolean(getPayKey(), false)
        }

    }

    override fun onResume() {
        super.onResume()
        // A re-render happens only when the saved head count differs from the count at creation or
        // when isExiting was set elsewhere; the head list is then rebuilt from the gender string
        // and the preview rendered again.
        val size = HeadManager.getInstance().headInfos.size
        if (headNum != size || CrashApplicationLike.getInstance().isExiting) {
            headNum = size
            CrashApplicationLike.getInstance().isExiting = false
            initHeadChanges(mCartoonBean!!.getGenders()!!.length)
            refreshWaterMark(true)
        }
    }

    /**
     * Results of the purchase flow launched in billingStartPayHd. A matching purchase in PURCHASED
     * state is consumed, and after a successful consume the paid flag is stored and doSaveHD runs
     * on the UI thread. A failed consume, a cancel, or any other code finishes the screen when
     * hasUnlock is set and raises the failure toast.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        // An OK code with a null list falls through to the final else and is reported as a
        // failure, the same as an unknown error code.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                // Purchases of other products, or purchases still pending, are skipped without any
                // message.
                if (purchase.products.contains("mc_29108019_hd_contentpurchase") && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    billingClient!!.consumeAsync(
                        ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.purchaseToken).build()
                    ) { billingResult: BillingResult, s: String ->
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            SharedPreferencesManager.getInstance().setBoolean(getPayKey(), true)
                            runOnUiThread {
                                doSaveHD()

                            }

                        } else {
                            if (hasUnlock) {
                                finish()
                            }
                            SystemBlackToast(this, getString(R.string.CM_Anim44))
                        }
                    }
                }
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            if (hasUnlock) {
                finish()
            }
            SystemBlackToast(this, getString(R.string.CM_Anim44))
        } else {
            // Handle any other error codes.
            if (hasUnlock) {
                finish()
            }
            SystemBlackToast(this, getString(R.string.CM_Anim44))
        }
    }

    /**
     * The SharedPreferences key for this resource's paid flag, derived from its resource code
     * through SubScriptionInfoUtil.toComicResId; the bean and its resource code must be non-null.
     */
    private fun getPayKey(): String {
        return SubScriptionInfoUtil.toComicResId(mCartoonBean!!.getResCode()!!)
    }

    /**
     * Steps: require Google Play services, shortcut to the HD render when already paid, then build
     * a query for the HD product, create a BillingClient that reports to onPurchasesUpdated,
     * connect, query the product, and launch the billing flow for the matching product.
     */
    private fun billingStartPayHd() {
        val googleServiceState: Int =
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this)
        // Without Google Play services no purchase can start, so the user gets a toast and, when
        // hasUnlock is set, the screen closes.
        if (googleServiceState != ConnectionResult.SUCCESS) {
            SystemBlackToast(this, getString(R.string.NearbyWifiMaterialsFragment4))
            if (hasUnlock) {
                finish()
            }
            return
        }

        // A stored paid flag skips the whole purchase and renders the HD result directly.
        val hasPay = SharedPreferencesManager.getInstance().getBoolean(getPayKey(), false)
        //付过费用就直接讲路径给页面中的透明图
        if (hasPay) {
            doSaveHD()
            return
        }

        val mainImmutableQueryProductDetailsParamsProducts: ImmutableList<QueryProductDetailsParams.Product> =
            ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("mc_29108019_hd_contentpurchase")
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )

        val paramsHD = QueryProductDetailsParams.newBuilder()
            .setProductList(mainImmutableQueryProductDetailsParamsProducts)
            .build()

        // A new client is built on every call; pending purchases are enabled and this activity is
        // set as the purchase listener.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    if (billingClient!!.isReady()) {
                        // The query runs only on a ready client. A non-OK query result or an empty
                        // product list ends here with no toast and no finish.
                        billingClient!!.queryProductDetailsAsync(
                            paramsHD
                        ) { billingResult, skuDetailsList ->

                            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList.isNotEmpty()) {
                                for (productDetails in skuDetailsList) {
                                    if (productDetails.getProductId() == "mc_29108019_hd_contentpurchase") {
                                        // The offer token is taken from the product's one-time
                                        // purchase offer details; both values are asserted
                                        // non-null, so a product without that offer throws here.
                                        val productDetailsParamsList = listOf(
                                            BillingFlowParams.ProductDetailsParams.newBuilder() // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                                .setProductDetails(productDetails)
                                                .setOfferToken(productDetails.oneTimePurchaseOfferDetails!!.zza()!!)
                                                .build()
                                        )
                                        val billingFlowParams =
                                            BillingFlowParams.newBuilder()
                                                .setProductDetailsParamsList(productDetailsParamsList)
                                                .build()
                                        // Launch the billing flow
                                        billingClient!!.launchBillingFlow(
                                            this@CartoonShareActivity,
                                            billingFlowParams
                                        )

                                    }

                                }
                            }
                        }
                    } else {
                        if (hasUnlock) {
                            finish()
                        }
                        SystemBlackToast(this@CartoonShareActivity, getString(R.string.CM_Anim44))
                    }


                } else {
                    if (hasUnlock) {
                        finish()
                    }
                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.CM_Anim44))

                }
            }

            // Losing the billing service connection is treated like a setup failure: finish when
            // hasUnlock is set, then toast.
            override fun onBillingServiceDisconnected() {
                if (hasUnlock) {
                    finish()
                }
                SystemBlackToast(this@CartoonShareActivity, getString(R.string.CM_Anim44))
            }
        })

    }

    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
    }

    /**
     * Sends an order request through RequestManage with the signed-in user's token, the given
     * product id and the fixed arguments "Caricature" and "2.00"; the result goes to the caller's
     * listener.
     */
    private fun getCreateWechatOrder(productId: String, listener: RequestManage.CreateWechatOrderListener) {
        RequestManage.Inst(this)
            .requestCreateWechatOrder(UserInfoManager.instance().getUserToken(), productId, "Caricature", "2.00", listener)
    }


    /**
     * 重置headInfo
     * @param headNum Int
     */
    private fun initHeadChanges(headNum: Int) {
        // headNum is the number of slots, which callers take from the gender string length. The
        // list is rebuilt from scratch, so each call discards earlier head choices.
        binding.rvHeadChange.visibility = View.VISIBLE

        headInfoBeanList = arrayListOf()

        val headInfos = HeadManager.getInstance().headInfos

        val count = headInfos.size


        // HeadGenderFixUtil picks heads for the bean's gender string, receiving the saved head
        // count for both count arguments; the gender string is asserted non-null.
        headInfoBeanList!!.addAll(
            HeadGenderFixUtil.getHeadsByGenders(
                mCartoonBean!!.getGenders()!!,
                count, count
            )
        )


        // When no head fits, the screen cannot render anything, so a toast is shown and the
        // activity finishes before the list and adapter are set up.
        if (headInfoBeanList.isNullOrEmpty()) {
            Toast.makeText(this, R.string.DecorateViewController025, Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // An orientation of 1 is LinearLayoutManager.VERTICAL; stackFromEnd lines the items up
        // from the bottom of the list.
        binding.rvHeadChange.layoutManager = LinearLayoutManager(context).apply {
            orientation = 1
            stackFromEnd = true
        }

        binding.rvHeadChange.setHasFixedSize(true)
        binding.rvHeadChange.isNestedScrollingEnabled = true



        // The adapter gets the slot count and all saved heads to choose from; onHeadChanged
        // reports the chosen head and its slot.
        detailChangeHeadAdapter =
            DetailChangeHeadAdapter(this, headNum, headInfos, object :
                DetailChangeHeadAdapter.DetailChangeHeadListener {
                override fun onHeadChanged(headInfoBean: HeadInfoBean, position: Int) {
                    val newList = arrayListOf<HeadInfoBean>()
                    // Copies the list, putting the new head at the changed slot: with [A, B], slot
                    // 1 and new head C the result is [A, C]. The copy replaces the field, and the
                    // adapter receives it.
                    for (i in headInfoBeanList!!.indices) {
                        if (i == position) {
                            newList.add(headInfoBean)
                        } else {

                            newList.add(headInfoBeanList!![i])
                        }
                    }
                    headInfoBeanList = newList
                    detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)

                    // Same cache cleanup as in onCreate, so that files cached for this resource
                    // are deleted after a head change.
                    if (fromDetail.equals("3")) {
                        var name = if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) mCartoonBean!!.getGifName() else mCartoonBean!!.getImageName()
                        var path3: String =
                            SSRenderCachPathUtil.getVideoCachePath(name!!, true, false, false, !GoogleSubscriptionUtil.isSubscribed(), true)
                        var path5: String = SSRenderCachPathUtil.getThumbCachePath(name)
                        val cacher =
                            FileCacher.getInstance(EmoticonGifCache::class.java, this@CartoonShareActivity, MCClientProvider.instance)
                        if (cacher != null) {
                            val path1c = cacher.getFilePathFromCache(path5)
                            if (path1c != null) Util.deleteFile(path1c)
                            val path3c = cacher.getFilePathFromCache(path3)
                            if (path3c != null) Util.deleteFile(path3c)
                        }
                    }

                    // A paid resource is rendered again in HD with the new heads; otherwise only
                    // the preview is rendered again, with the current watermark state.
                    val hasPay = SharedPreferencesManager.getInstance().getBoolean(getPayKey(), false)
                    if (hasPay) {
                        doSaveHD()
                    } else {
                        refreshWaterMark(true)
                    }


                    // The tip is hidden after the first head change and nothing in this class
                    // shows it again.
                    binding.headChangeTip.visibility = View.GONE


                }

            })

        detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)
        binding.rvHeadChange.adapter = detailChangeHeadAdapter

        // Touching the list or tapping the preview sets clickPosition to -2 and refreshes every
        // row; the touch listener returns false, so the list still scrolls.
        binding.rvHeadChange.setOnTouchListener { _, _ ->
            detailChangeHeadAdapter!!.clickPosition = -2
            detailChangeHeadAdapter!!.notifyDataSetChanged()
            false
        }

        emoticon_theme_content_item_palygif.setOnClickListener {
            detailChangeHeadAdapter!!.clickPosition = -2
            detailChangeHeadAdapter!!.notifyDataSetChanged()
        }

    }


    /**
     * Shortcuts to the HD render when the paid flag is stored; otherwise it starts
     * BillingUtil.purchase for the HD product with this resource code, and its result arrives
     * through onActivityResult.
     */
    internal fun payHD() {
        //付过费用就直接讲路径给页面中的透明图
        val hasPay = SharedPreferencesManager.getInstance().getBoolean(getPayKey(), false)!!
        if (hasPay) {
            doSaveHD()
            return
        }

        BillingUtil.purchase(
            this,
            mCartoonBean!!.getResCode(),
            "mc_29108019_hd_contentpurchase",
            object : BillingUtil.OnCallback {
                override fun updateAllPrice(targetItems: List<SkuDetails>) {
                }

                // A failed or cancelled purchase gets a toast and an event; nothing is stored.
                override fun onFail(details: SkuDetails?) {
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.CM_Anim44)
                    )
                    FBEvent.logEvent(
                        FBEventTypes.Mainpage_hdpurchase,
                        "HD_purchase_canceled",

                        mCartoonBean!!.getResCode()
                    )
                }

                // On success the paid flag is stored before rendering, so head changes during this
                // session go straight to doSaveHD.
                override fun onSucess() {
                    FBEvent.logEvent(
                        FBEventTypes.Mainpage_hdpurchase,
                        "HD_purchase_successful",
                        mCartoonBean!!.getResCode()
                    )
                    SharedPreferencesManager.getInstance().setBoolean(getPayKey(), true)
                    doSaveHD()

                }

            })
    }


    /**
     * HD render that ends in either a save dialog or a direct save. Animated resources are
     * switched to render type 2 and video before rendering; still images are rendered as they are.
     */
    internal fun doSaveHD() {

        FBEvent.logEvent(
            FBEventTypes.Save_content,
            "Caricature",
            "HD",
            mCartoonBean!!.getResCode()
        )

        // The progress indicator stays visible until the render reports success with a non-empty
        // path or failure.
        cartoon_theme_content_item_progressbar.visibility = View.VISIBLE
        val renderBean = mCartoonBean!!
        if (!StringUtils.isEmpty(renderBean.getGifName())) {
            renderBean.setVideo(true)
            renderBean.setRenderType(2)

        }

        // The second argument is passed as null, and the current head list is given as the last
        // argument, so the HD file shows the heads chosen on this screen.
        SSRenderUtil.renderHD(
            this,
            null,
            renderBean,
            object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    // An empty result path ends the callback at once: mPath and isHD stay as they
                    // were.
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    // From here on the preview, exports and shares use the HD file, and isHD makes
                    // later HD requests skip rendering.
                    mPath = gifpath
                    isHD = true

                    // For an animated result the save dialog is opened with HD rights set to
                    // false, since the HD file already exists; for a still result the file is
                    // saved straight to the HD folder.
                    if (!StringUtils.isEmpty(renderBean.getGifName())) {
                        //视频
                        val type = if(isVideo) "video" else "jpg"
                        if (dialog == null) {
                            dialog = SaveShareDialog(this@CartoonShareActivity, type,false)
                        }

                        dialog?.updateState(type, false)
                        dialog?.setListener(this@CartoonShareActivity)
                        dialog?.showDialog()
                    } else {

                        // The saved name is the prefix, then a 14-digit timestamp, "_", the
                        // resource code and "_hd.jpg". Two saves of the same resource within one
                        // second therefore get the same name.
                        val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                        val hashdName =
                            now + "_" + renderBean.getResCode() + "_hd"
                        val imageFileName = "TelreVan_" + hashdName + ".jpg"
                        val pathJpg =
                            Util.HD_SAVE_PATH + imageFileName
                        // The folder is created when missing, the render output is copied there,
                        // and the media scanner is told about the file and the album folder so
                        // that gallery apps list it.
                        val file = File(Util.HD_SAVE_PATH)
                        if (!file.exists()) file.mkdirs()
                        Util.copyFile(gifpath, pathJpg)
                        Util.scanFile(pathJpg, this@CartoonShareActivity)
                        Util.scanDirectory(Util.ALBUM_PATH, this@CartoonShareActivity)
                        SystemBlackToast(
                            this@CartoonShareActivity,
                            getString(R.string.CP_Material3)
                        )
                        PhUtils.showHappyMoment(this@CartoonShareActivity, 800);
                    }

                    cartoon_theme_content_item_progressbar.visibility = View.GONE

                    // Reloads the preview from the new mPath and switches the HD icon to its
                    // shared state; this happens for both animated and still results.
                    showHDShareDialog()

                }

                // On failure the user gets a toast and both retry controls are wired to call
                // doSaveHD again.
                override fun onRenderFail() {
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.ReCapture)
                    )
                    showHDRetry()
                    cartoon_theme_content_item_progressbar.visibility = View.GONE

                }
            }, headInfoBeanList
        )

    }

    /**
     * Callback of SaveShareDialog. For "hd" it renders HD first unless isHD is already true; every
     * other quality exports the current mPath. processClickEvent receives isLong false, so each
     * type saves without opening a share sheet.
     */
    override fun onSave(type: String?, quality: String?) {
        if (quality.equals("hd")) {
            if (isHD) {
                processClickEvent(true, type!!, false, null)
            } else {
                doSaveHDDetail1(type)
            }

        } else {
            processClickEvent(true, type!!, false, null)

        }
    }

    /**
     * Same HD render as doSaveHD, but on success it exports the requested type through
     * processClickEvent instead of opening a dialog; the type must be non-null, since it is
     * asserted with !!.
     */
    internal fun doSaveHDDetail1(type: String?) {

        FBEvent.logEvent(
            FBEventTypes.Save_content,
            "Caricature",
            "HD",
            mCartoonBean!!.getResCode()
        )

        cartoon_theme_content_item_progressbar.visibility = View.VISIBLE
        // Animated resources are switched to the video render type before rendering, as in
        // doSaveHD.
        if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
            mCartoonBean!!.setVideo(true)
            mCartoonBean!!.setRenderType(2)

        }

        SSRenderUtil.renderHD(
            this,
            null,
            mCartoonBean!!,
            object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    mPath = gifpath
                    isHD = true

                    // Runs after mPath and isHD are updated, so the export reads the HD file and a
                    // "jpg" type goes to saveHDJpg.
                    processClickEvent(true, type!!, false, null)

                    cartoon_theme_content_item_progressbar.visibility = View.GONE

                    showHDShareDialog()

                }

                override fun onRenderFail() {
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.ReCapture)
                    )
                    showHDRetry()
                    cartoon_theme_content_item_progressbar.visibility = View.GONE

                }
            }, headInfoBeanList
        )

    }

    /**
     * HD render followed by a share of the requested type. Because isHD is set true before the
     * when, the "gif" and "video" checks for a cached file always fail here, so both encode again
     * from the new mPath; "jpg" reuses jpgHDCartoonPath when it is set.
     */
    internal fun doSaveHDDetail2(type: String?) {

        FBEvent.logEvent(
            FBEventTypes.Save_content,
            "Caricature",
            "HD",
            mCartoonBean!!.getResCode()
        )

        cartoon_theme_content_item_progressbar.visibility = View.VISIBLE
        if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
            mCartoonBean!!.setVideo(true)
            mCartoonBean!!.setRenderType(2)

        }

        SSRenderUtil.renderHD(
            this,
            null,
            mCartoonBean!!,
            object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    mPath = gifpath
                    isHD = true

                    // An unknown or null type matches no branch, so only the preview refresh below
                    // runs.
                    when (type) {
                        "gif" -> {
                            if (!StringUtils.isEmpty(gifCartoonPath) && !isHD) {
                                ShareManager.shareImageViaChooser(this@CartoonShareActivity, gifCartoonPath)
                            } else {
                                ssRenderUtilBean.setAnimated(true)
                                ssRenderUtilBean.assignImagePath(mPath)

                                saveFormatUtil = SSEmoticonSaveFormatUtil(
                                    this@CartoonShareActivity,
                                    ssRenderUtilBean
                                )

                                saveGif1(true)
                            }
                        }

                        "jpg" -> {
                            // isHD was set true just above, so only the HD JPG branch runs here:
                            // it reuses the exported HD file or renders one with saveHDJpg(true).
                            if (isHD) {
                                if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                                    val file = File(jpgHDCartoonPath)
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "image/*"
                                    val imageUri = Util.getShareUri(
                                        this@CartoonShareActivity,
                                        intent,
                                        file
                                    )
                                    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    PhUtils.updatePremium()
                                    startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                                } else {
                                    saveHDJpg(true)
                                }
                            } else {
                                if (!StringUtils.isEmpty(jpgCartoonPath)) {
                                    val file = File(jpgCartoonPath)
                                    val intent = Intent(Intent.ACTION_SEND)
                                    intent.type = "image/*"
                                    val imageUri = Util.getShareUri(
                                        this@CartoonShareActivity,
                                        intent,
                                        file
                                    )
                                    intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    PhUtils.updatePremium()
                                    startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                                } else {
                                    saveJpg(true)
                                }
                            }
                        }

                        "video" -> {
                            // With isHD now true the cached video is skipped and
                            // onSaveGifMP4(true) encodes and shares a new video.
                            if (!StringUtils.isEmpty(videoCartoonPath) && !isHD) {
                                ShareManager.shareVideo(
                                    this@CartoonShareActivity,
                                    videoCartoonPath
                                )
                            } else {
                                onSaveGifMP4(true)
                            }
                        }

                        else -> {
                        }
                    }


                    // Hides the progress indicator and refreshes the preview even when the chosen
                    // type only started another asynchronous export.
                    cartoon_theme_content_item_progressbar.visibility = View.GONE

                    showHDShareDialog()

                }

                override fun onRenderFail() {
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.ReCapture)
                    )
                    showHDRetry()
                    cartoon_theme_content_item_progressbar.visibility = View.GONE

                }
            }, headInfoBeanList
        )

    }


    /**
     * Share callback of SaveShareDialog. "hd" with isHD true shares from the existing files, "hd"
     * without it renders HD first via doSaveHDDetail2, and any other quality shares right away
     * using whatever mPath and isHD currently hold.
     */
    override fun onShare(type: String?, quality: String?) {
        if (quality.equals("hd")) {
            if (isHD) {
                when (type) {
                    "gif" -> {
                        // A GIF is reused only when one was exported and isHD is false; otherwise
                        // ssRenderUtilBean is made animated, pointed at mPath, and saveGif1(true)
                        // encodes and opens the chooser.
                        if (!StringUtils.isEmpty(gifCartoonPath) && !isHD) {
                            ShareManager.shareImageViaChooser(this, gifCartoonPath)
                        } else {
                            ssRenderUtilBean.setAnimated(true)
                            ssRenderUtilBean.assignImagePath(mPath)

                            saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)

                            saveGif1(true)
                        }
                    }

                    "jpg" -> {
                        // This branch is only reached with isHD true, so the HD JPG path is the
                        // one used here.
                        if (isHD) {
                            if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                                val file = File(jpgHDCartoonPath)
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "image/*"
                                val imageUri = Util.getShareUri(
                                    this@CartoonShareActivity,
                                    intent,
                                    file
                                )
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                PhUtils.updatePremium()
                                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                            } else {
                                saveHDJpg(true)
                            }
                        } else {
                            if (!StringUtils.isEmpty(jpgCartoonPath)) {
                                val file = File(jpgCartoonPath)
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "image/*"
                                val imageUri = Util.getShareUri(
                                    this@CartoonShareActivity,
                                    intent,
                                    file
                                )
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                PhUtils.updatePremium()
                                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                            } else {
                                saveJpg(true)
                            }
                        }
                    }

                    "video" -> {
                        if (!StringUtils.isEmpty(videoCartoonPath) && !isHD) {
                            ShareManager.shareVideo(
                                this@CartoonShareActivity,
                                videoCartoonPath
                            )
                        } else {
                            onSaveGifMP4(true)
                        }
                    }
                }
            } else {
                // Renders HD first, then shares the requested type from the new file.
                doSaveHDDetail2(type)
            }

        } else {
            when (type) {
                "gif" -> {
                    if (!StringUtils.isEmpty(gifCartoonPath) && !isHD) {
                        ShareManager.shareImageViaChooser(this, gifCartoonPath)
                    } else {
                        ssRenderUtilBean.setAnimated(true)
                        ssRenderUtilBean.assignImagePath(mPath)

                        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)

                        saveGif1(true)
                    }
                }

                "jpg" -> {
                    // Even at normal quality a JPG share uses the HD JPG once an HD render has
                    // happened.
                    if (isHD) {
                        if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                            val file = File(jpgHDCartoonPath)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            val imageUri = Util.getShareUri(
                                this@CartoonShareActivity,
                                intent,
                                file
                            )
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            PhUtils.updatePremium()
                            startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                        } else {
                            saveHDJpg(true)
                        }
                    } else {
                        if (!StringUtils.isEmpty(jpgCartoonPath)) {
                            val file = File(jpgCartoonPath)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            val imageUri = Util.getShareUri(
                                this@CartoonShareActivity,
                                intent,
                                file
                            )
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            PhUtils.updatePremium()
                            startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                        } else {
                            saveJpg(true)
                        }
                    }
                }

                "video" -> {
                    // The cached video is sent again only while isHD is false; after an HD render
                    // the video is always encoded again from mPath.
                    if (!StringUtils.isEmpty(videoCartoonPath) && !isHD) {
                        ShareManager.shareVideo(
                            this@CartoonShareActivity,
                            videoCartoonPath
                        )
                    } else {
                        onSaveGifMP4(true)
                    }
                }
            }

        }
    }

    /**
     * The single argument is compared with "hd" and is also used as the type. Tracing "hd":
     * without an HD file doSaveHDDetail1("hd") renders first, and processClickEvent("hd") then
     * falls to its else branch, saving an HD JPG, or a normal JPG when isHD is false.
     */
    override fun onSaveHDRight(type: String?) {
        if (type.equals("hd")) {
            if (isHD) {
                processClickEvent(true, type!!, false, null)
            } else {
                doSaveHDDetail1(type)
            }

        } else {
            processClickEvent(true, type!!, false, null)

        }
    }

    /**
     * Callback of SaveHDDialog: "hd" renders and saves in HD, "normal" copies the current mPath
     * with save(true), and any other value does nothing.
     */
    override fun onSaveHD(quality: String?) {
        if (quality == "hd") {
            doSaveHD()
        } else if (quality == "normal") {
            save(true)
        }
    }

    /**
     * Shares the HD JPG whenever the quality is "hd", whether or not an HD render has happened;
     * saveHDJpg renders one when none was exported yet.
     */
    override fun onShareHDRight(quality: String?) {
        Log.d("shareDebug", "CartoonShareActivity onShareHDRight")
        PhUtils.updatePremium()
        if (quality.equals("hd")) {
            if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                val file = File(jpgHDCartoonPath)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                val imageUri = Util.getShareUri(
                    this@CartoonShareActivity,
                    intent,
                    file
                )
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
            } else {
                saveHDJpg(true)
            }
        } else {
            if (!StringUtils.isEmpty(jpgCartoonPath)) {
                val file = File(jpgCartoonPath)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                val imageUri = Util.getShareUri(
                    this@CartoonShareActivity,
                    intent,
                    file
                )
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
            } else {
                saveJpg(true)
            }
        }
    }

    /**
     * Four cases: "hd" with isHD reuses or renders the HD JPG; "hd" without isHD renders HD first
     * and then shares a JPG; another quality with isHD still shares the HD JPG; otherwise the
     * normal JPG is reused or rendered.
     */
    override fun onShareHD(quality: String?) {
        PhUtils.updatePremium()
        if (quality.equals("hd")) {
            if (isHD) {
                if (isHD) {
                    if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                        val file = File(jpgHDCartoonPath)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        val imageUri = Util.getShareUri(
                            this@CartoonShareActivity,
                            intent,
                            file
                        )
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                    } else {
                        saveHDJpg(true)
                    }
                } else {
                    if (!StringUtils.isEmpty(jpgCartoonPath)) {
                        val file = File(jpgCartoonPath)
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.type = "image/*"
                        val imageUri = Util.getShareUri(
                            this@CartoonShareActivity,
                            intent,
                            file
                        )
                        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                    } else {
                        saveJpg(true)
                    }
                }
            } else {
                doSaveHDDetail2("jpg")
            }
        } else if (isHD) {
            // Reached for non-"hd" qualities after an HD render, so even a normal share sends the
            // HD JPG.
            if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                val file = File(jpgHDCartoonPath)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                val imageUri = Util.getShareUri(
                    this@CartoonShareActivity,
                    intent,
                    file
                )
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
            } else {
                saveHDJpg(true)
            }
        } else {
            if (!StringUtils.isEmpty(jpgCartoonPath)) {
                val file = File(jpgCartoonPath)
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "image/*"
                val imageUri = Util.getShareUri(
                    this@CartoonShareActivity,
                    intent,
                    file
                )
                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
            } else {
                saveJpg(true)
            }
        }
    }

    /**
     * Share callback of ShareHDAnimationDialog; it routes the same way as onShare, but calls
     * PhUtils.updatePremium() first, whatever the type.
     */
    override fun onShareHDAnimation(type: String?, quality: String?) {
        PhUtils.updatePremium()
        // "hd" without an HD file renders first through doSaveHDDetail2; with one, or at any other
        // quality, the type is shared from the current state.
        if (quality.equals("hd")) {
            if (isHD) {
                when (type) {
                    "gif" -> {
                        if (!StringUtils.isEmpty(gifCartoonPath) && !isHD) {
                            ShareManager.shareImageViaChooser(this, gifCartoonPath)
                        } else {
                            ssRenderUtilBean.setAnimated(true)
                            ssRenderUtilBean.assignImagePath(mPath)

                            saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)

                            saveGif1(true)
                        }
                    }

                    "jpg" -> {
                        if (isHD) {
                            if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                                val file = File(jpgHDCartoonPath)
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "image/*"
                                val imageUri = Util.getShareUri(
                                    this@CartoonShareActivity,
                                    intent,
                                    file
                                )
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                            } else {
                                saveHDJpg(true)
                            }
                        } else {
                            if (!StringUtils.isEmpty(jpgCartoonPath)) {
                                val file = File(jpgCartoonPath)
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "image/*"
                                val imageUri = Util.getShareUri(
                                    this@CartoonShareActivity,
                                    intent,
                                    file
                                )
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                            } else {
                                saveJpg(true)
                            }
                        }
                    }

                    "video" -> {
                        if (!StringUtils.isEmpty(videoCartoonPath) && !isHD) {
                            ShareManager.shareVideo(
                                this@CartoonShareActivity,
                                videoCartoonPath
                            )
                        } else {
                            onSaveGifMP4(true)
                        }
                    }
                }
            } else {
                doSaveHDDetail2(type)
            }

        } else {
            when (type) {
                "gif" -> {
                    if (!StringUtils.isEmpty(gifCartoonPath) && !isHD) {
                        ShareManager.shareImageViaChooser(this, gifCartoonPath)
                    } else {
                        ssRenderUtilBean.setAnimated(true)
                        ssRenderUtilBean.assignImagePath(mPath)

                        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)

                        saveGif1(true)
                    }
                }

                "jpg" -> {
                    if (isHD) {
                        if (!StringUtils.isEmpty(jpgHDCartoonPath)) {
                            val file = File(jpgHDCartoonPath)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            val imageUri = Util.getShareUri(
                                this@CartoonShareActivity,
                                intent,
                                file
                            )
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                        } else {
                            saveHDJpg(true)
                        }
                    } else {
                        if (!StringUtils.isEmpty(jpgCartoonPath)) {
                            val file = File(jpgCartoonPath)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            val imageUri = Util.getShareUri(
                                this@CartoonShareActivity,
                                intent,
                                file
                            )
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                        } else {
                            saveJpg(true)
                        }
                    }
                }

                "video" -> {
                    if (!StringUtils.isEmpty(videoCartoonPath) && !isHD) {
                        ShareManager.shareVideo(
                            this@CartoonShareActivity,
                            videoCartoonPath
                        )
                    } else {
                        onSaveGifMP4(true)
                    }
                }
            }

        }
    }

    /**
     * Save callback of ShareHDAnimationDialog; it routes like onSave, exporting without a share
     * sheet and rendering HD first only when "hd" is requested and isHD is false.
     */
    override fun onSaveHDAnimation(type: String?, quality: String?) {
        if (quality.equals("hd")) {
            if (isHD) {
                processClickEvent(true, type!!, false, null)
            } else {
                doSaveHDDetail1(type)
            }

        } else {
            processClickEvent(true, type!!, false, null)

        }
    }

    /**
     * Animated resources get ShareHDAnimationDialog with the toggle's type, still images get
     * ShareHDDialog; in both the quality is "hd" for subscribers and "normal" otherwise, and hasHD
     * is passed to the animation dialog.
     */
    internal fun share() {
        if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
            //视频
            val type = if(isVideo) "video" else "jpg"
            val level = if(GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            if (dialogShareHDAnimation == null)
                dialogShareHDAnimation = ShareHDAnimationDialog(this, type, level
                    , hasHD)
            dialogShareHDAnimation?.setOptions(type, level,

                hasHD)
            dialogShareHDAnimation?.setListener(this)
            dialogShareHDAnimation?.showWithAnimation()
        } else {
            val type = if(GoogleSubscriptionUtil.isSubscribed()) "hd" else "normal"
            if (dialogShareHD == null)
                dialogShareHD = ShareHDDialog(this, type)
            dialogShareHD?.setQuality(type)
            dialogShareHD?.setListener(this)
            dialogShareHD?.showWithAnimation()
        }
    }


    /**
     * Reads the share list again and draws at most three icons. With two platforms only
     * imgPlatform1 and imgPlatform2 are updated and the third view keeps whatever image it had.
     */
    fun freshPre3Platforms() {
        infos = SSSharePlatformsUtil.getShareList(
            CommunityContentShareTable.shareTYPE.caricatures.toString(),
            true, this
        )

        val maxCount = Math.min(infos.size, 3)
        for (i in 0 until maxCount) {
            val platform = infos.get(i).getPlatform()
            // Index 0 and 1 pick the first two views; any other index, here only 2, falls to the
            // third.
            val imageView : ImageView = when(i){
                0 -> {
                    binding.imgPlatform1
                }
                1 -> {
                    binding.imgPlatform2
                }
                else -> {
                    binding.imgPlatform3
                }
            }

            imageView.setImageResource(platform.getIconID())
        }

    }

    /**
     * Renders for the camera screen and opens CustomCameraActivity with the result; animated
     * resources are switched to render type 1 and video before rendering.
     */
    internal fun tophoto() {
        if (loading) return
        loading = true
        cartoon_theme_content_item_progressbar.visibility = View.VISIBLE
        val renderBean = mCartoonBean!!
        if (!StringUtils.isEmpty(renderBean.getGifName())) {
            renderBean.setRenderType(1)
            renderBean.setVideo(true)
        }

        // The false argument is passed to renderForCamera together with the current heads; the
        // loading flag is reset in both callbacks.
        SSRenderUtil.renderForCamera(
            this,
            null,
            renderBean,
            object : SSRenderUtil.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    loading = false
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    cartoon_theme_content_item_progressbar.visibility = View.GONE
                    val intent = Intent(
                        this@CartoonShareActivity,
                        CustomCameraActivity::class.java
                    )
                    // The camera screen receives the output path, the resource code, the bean's
                    // hasGif flag, a fixed resource type id of 1, the bean itself, and the head
                    // list serialized to JSON with Gson.
                    intent.putExtra("comicmakepath", gifpath)
                    intent.putExtra(
                        "resCode",
                        mCartoonBean!!.getResCode()
                    )
                    intent.putExtra(
                        "hasGif",
                        renderBean.hasGif
                    )
                    intent.putExtra(
                        "resourceTypeId",
                        1
                    )
                    intent.putExtra("renderBean", renderBean)
                    intent.putExtra(
                        "headInfoBeanListString",
                        Gson().toJson(headInfoBeanList)
                    )
                    startActivity(intent)
                }

                // On failure only the toast and the hidden progress indicator signal it; nothing
                // else changes.
                override fun onRenderFail() {
                    loading = false
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.ReCapture)
                    )
                    cartoon_theme_content_item_progressbar.visibility = View.GONE
                }
            }, false, headInfoBeanList
        )


    }


    fun refreshWaterMark(isSave: Boolean) {
        // Pro here means subscribed or watermark removed on this screen. For example, an
        // unsubscribed user who has not tapped remove is not pro, so the render is asked for a
        // watermark and the remove button stays visible.
        val isPro = GoogleSubscriptionUtil.isSubscribed() || removeed
        if (isSave) {
            // mPath is cleared before the render starts, so exports requested while it runs find
            // no source; animated resources are switched back to render type 2 and video because
            // JPG exports switch the bean to type 1.
            mPath = null
            cartoon_theme_content_item_progressbar.visibility = View.VISIBLE
            if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
                mCartoonBean!!.setRenderType(2)
                mCartoonBean!!.setVideo(true)
            }


            // The second argument is null, and the watermark flag is the inverse of pro. On
            // success the new file replaces the preview after its cache entry is evicted; on
            // failure only the progress indicator is hidden and mPath stays null.
            SSRenderUtil.renderPreview(this, null, mCartoonBean!!,
                object : SSRenderUtil.SSRenderUtilListener {
                    override fun onRenderSuc(gifpath: String) {
                        if (TextUtils.isEmpty(gifpath)) {
                            return
                        }
                        mPath = gifpath
                        val imagePipe: ImagePipeline = Fresco.getImagePipeline()
                        val uri22: Uri = Uri.parse("file://" + mPath)
                        imagePipe.evictFromCache(uri22)

                        val builder: PipelineDraweeControllerBuilder =
                            Fresco.newDraweeControllerBuilder()
                                .setAutoPlayAnimations(true)

                        val controller: AbstractDraweeController<*, *>? = builder
                            .setOldController(emoticon_theme_content_item_palygif.controller)
                            .setUri("file://" + mPath)
                            .build()
                        emoticon_theme_content_item_palygif.controller = controller

                        cartoon_theme_content_item_progressbar.visibility = View.GONE
                    }

                    override fun onRenderFail() {
                        cartoon_theme_content_item_progressbar.visibility = View.GONE
                    }
                }, !isPro, headInfoBeanList
            )
        }

        // Runs for both values of isSave, so onCreate's refreshWaterMark(false) call only sets
        // this button's visibility.
        if (isPro) {
            binding.btnRemoveWatermark.visibility = View.GONE
        } else {
            binding.btnRemoveWatermark.visibility = View.VISIBLE
        }
    }



    /**
     * Reloads the preview from mPath after an HD render, animating only when the toggle is on
     * video, then hides the remove-watermark button and makes the HD icon inert with its shared
     * image.
     */
    internal fun showHDShareDialog() {
        val builder: PipelineDraweeControllerBuilder =
            Fresco.newDraweeControllerBuilder()
                .setAutoPlayAnimations(isVideo)
        val imagePipe: ImagePipeline = Fresco.getImagePipeline()
        val uri22: Uri = Uri.parse("file://" + mPath)
        imagePipe.evictFromCache(uri22)
        val controller: AbstractDraweeController<*, *>? = builder
            .setOldController(emoticon_theme_content_item_palygif.controller)
            .setUri("file://" + mPath)
            .build()
        emoticon_theme_content_item_palygif.controller = controller

        binding.btnRemoveWatermark.visibility = View.GONE



        binding.ivHd.setImageResource(R.drawable.icon_hd_share)
        binding.ivHd.setOnClickListener(null)
    }


    /**
     * Shows the retry button and makes both it and the HD icon call doSaveHD; each call replaces
     * the previous listeners.
     */
    internal fun showHDRetry() {
        binding.btnHdRetry.visibility = View.VISIBLE
        binding.btnHdRetry.setOnClickListener {
            doSaveHD()
        }
        binding.ivHd.setImageResource(R.drawable.icon_share_retry)
        binding.ivHd.setOnClickListener {
            doSaveHD()
        }
    }


    /**
     * 点击保存和分享
     *
     * @param isSave
     */
    private fun processClickEvent(isSave: Boolean, type: String, isLong: Boolean, viewInfo: ViewInfo?) {
        // The isSave flag is also the animated flag, and callers in this class always pass true.
        // isLong becomes the share flag of the export: from onSave it is false, so files are
        // saved; from a platform shortcut without cached GIFs it is true, so the GIF is saved and
        // then shared.
        ssRenderUtilBean.setAnimated(isSave)
        ssRenderUtilBean.assignImagePath(mPath)
        saveFormatUtil = SSEmoticonSaveFormatUtil(this, ssRenderUtilBean)
        when (type) {
            "gif" -> {
                if (viewInfo == null) {
                    saveGif1(isLong)
                } else {
                    saveGif(isLong, viewInfo)
                }
            }
            "video" -> {
                onSaveGifMP4(isLong)
            }
            else -> {
                if (isHD) {
                    saveHDJpg(false)
                } else {
                    saveJpg(false)
                }

            }
        }

    }

    /**
     * 保存成GIF
     */
    private fun saveGif(isShare: Boolean, viewInfo: ViewInfo) {
        // After the GIF is written, a toast is posted to the UI thread and the image and video
        // paths are copied from the bean. The file goes to the chosen platform only when isShare
        // is true and both paths are non-empty.
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                runOnUiThread {
                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.CP_Material3))
                    PhUtils.showHappyMoment(this@CartoonShareActivity, 800);
                }
                gifCartoonPath = ssRenderUtilBean.getImagePath()
                gifCartoonThumPath = ssRenderUtilBean.getVideoPath()

                if (!StringUtils.isEmpty(gifCartoonPath) && !StringUtils.isEmpty(gifCartoonThumPath) && isShare) {
                    shareViewInfoEmotion(
                        gifCartoonPath!!, gifCartoonThumPath!!,
                        viewInfo
                    )
                }
            }

            override fun saveFail() {
                runOnUiThread {
                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.camera_texture_save_failed))
                }
            }
        })
        saveFormatUtil!!.saveGif()
    }

    /**
     * 保存成GIF
     */
    private fun saveGif1( isShare: Boolean) {
        // Saves the GIF, then on the UI thread stores both paths and either opens the system
        // chooser with the GIF (isShare true) or shows the saved toast.
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                runOnUiThread {
                    gifCartoonPath = ssRenderUtilBean.getImagePath()
                    gifCartoonThumPath = ssRenderUtilBean.getVideoPath()

                    if (isShare) {
                        ShareManager.shareImageViaChooser(this@CartoonShareActivity, gifCartoonPath)
                    } else {
                        SystemBlackToast(
                            this@CartoonShareActivity,
                            getString(R.string.CP_Material3)
                        )
                        PhUtils.showHappyMoment(this@CartoonShareActivity, 800);
                    }
                }

            }

            override fun saveFail() {
                runOnUiThread {
                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.camera_texture_save_failed))
                }
            }
        })

        saveFormatUtil!!.saveGif()
    }

    /**
     * 保存成GIF
     */
    private fun saveGif2() {
        // Saves the GIF, stores its paths, and then renders a JPG through saveJpgShare, which
        // opens ShareCartoonActivity with both files.
        ssRenderUtilBean.setSaveListener(object : SSEmoticonSaveFormatUtil.PlatformSaveListener {
            override fun saveSuccess() {
                runOnUiThread {
                    gifCartoonPath = ssRenderUtilBean.getImagePath()
                    gifCartoonThumPath = ssRenderUtilBean.getVideoPath()

                    saveJpgShare()
                }
            }

            override fun saveFail() {
                runOnUiThread {
                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.camera_texture_save_failed))
                }
            }
        })

        saveFormatUtil!!.saveGif()
    }

    /**
     * 保存成JPG
     */
    private fun saveJpg(isShare: Boolean) {
        // Renders a still JPG with a watermark unless the user is subscribed or removed it here,
        // copies it into the JPG folder, and then shares or announces it.
        PhUtils.updatePremium();
        UIUtil.getInstance().showLoading(this, null)
        val hasPay = GoogleSubscriptionUtil.isSubscribed() || removeed
        // Render type 1 with video off gives a still frame; these flags stay on the bean until a
        // preview or HD render of an animated resource sets them back.
        mCartoonBean!!.setRenderType(1)
        mCartoonBean!!.setVideo(false)
        SSRenderUtilSaveJpg.saveJpg(
            this,
            null,
            mCartoonBean,
            object : SSRenderUtilSaveJpg.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    // File name: the prefix, a 14-digit timestamp, "_", the resource code and
                    // ".jpg", in Util.JPG_SAVE_PATH.
                    val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val now2 =
                        now + "_" + mCartoonBean!!.getResCode()
                    val imageFileName =
                        "TelreVan_" + now2 + ".jpg"
                    val pathJpg: String =
                        Util.JPG_SAVE_PATH + imageFileName
                    val file = File(Util.JPG_SAVE_PATH)
                    if (!file.exists()) file.mkdirs()
                    Util.copyFile(gifpath, pathJpg)
                    Util.scanFile(pathJpg, this@CartoonShareActivity)
                    Util.scanDirectory(Util.ALBUM_PATH, this@CartoonShareActivity)
                    // Stored so that later JPG shares reuse this file instead of rendering again.
                    jpgCartoonPath = pathJpg

                    // isShare true opens the system chooser with a content URI from
                    // Util.getShareUri; false shows the saved toast and calls
                    // PhUtils.showHappyMoment with 800.
                    if (isShare) {
                        if (!TextUtils.isEmpty(pathJpg)) {
                            val file = File(pathJpg)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            val imageUri = Util.getShareUri(
                                this@CartoonShareActivity,
                                intent,
                                file
                            )
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                        }
                    } else {
                        SystemBlackToast(this@CartoonShareActivity, getString(R.string.CP_Material3))
                        PhUtils.showHappyMoment(this@CartoonShareActivity, 800);
                    }

                }

                override fun onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog()
                }
            }, !hasPay, headInfoBeanList
        )

    }

    /**
     * 保存成JPG
     */
    private fun saveJpgType() {
        // Same render and copy as saveJpg, but instead of sharing it shows the saved JPG in the
        // preview with autoplay off, after evicting its cache entry.
        UIUtil.getInstance().showLoading(this, null)
        val hasPay = GoogleSubscriptionUtil.isSubscribed() || removeed
        mCartoonBean!!.setRenderType(1)
        mCartoonBean!!.setVideo(false)
        SSRenderUtilSaveJpg.saveJpg(
            this,
            null,
            mCartoonBean,
            object : SSRenderUtilSaveJpg.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val now2 =
                        now + "_" + mCartoonBean!!.getResCode()
                    val imageFileName =
                        "TelreVan_" + now2 + ".jpg"
                    val pathJpg: String =
                        Util.JPG_SAVE_PATH + imageFileName
                    val file = File(Util.JPG_SAVE_PATH)
                    if (!file.exists()) file.mkdirs()
                    Util.copyFile(gifpath, pathJpg)
                    Util.scanFile(pathJpg, this@CartoonShareActivity)
                    Util.scanDirectory(Util.ALBUM_PATH, this@CartoonShareActivity)
                    jpgCartoonPath = pathJpg


                    val imagePipe: ImagePipeline = Fresco.getImagePipeline()
                    val uri22: Uri = Uri.parse("file://" + jpgCartoonPath)
                    imagePipe.evictFromCache(uri22)
                    val builder: PipelineDraweeControllerBuilder =
                        Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(false)
                    val controller: AbstractDraweeController<*, *>? = builder
                        .setOldController(emoticon_theme_content_item_palygif.controller)
                        .setUri("file://" + jpgCartoonPath)
                        .build()
                    emoticon_theme_content_item_palygif.controller = controller
                }

                override fun onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog()
                }
            }, !hasPay, headInfoBeanList
        )

    }

    /**
     * Renders and saves a JPG like saveJpg and then opens ShareCartoonActivity, passing the GIF
     * path saved just before, the JPG path, the bean, the toggle state and the HD flag; it
     * dismisses a loading dialog that this method does not show itself.
     */
    private fun saveJpgShare() {

        val hasPay = GoogleSubscriptionUtil.isSubscribed() || removeed
        mCartoonBean!!.setRenderType(1)
        mCartoonBean!!.setVideo(false)
        SSRenderUtilSaveJpg.saveJpg(
            this,
            null,
            mCartoonBean,
            object : SSRenderUtilSaveJpg.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val now2 =
                        now + "_" + mCartoonBean!!.getResCode()
                    val imageFileName =
                        "TelreVan_" + now2 + ".jpg"
                    val pathJpg: String =
                        Util.JPG_SAVE_PATH + imageFileName
                    val file = File(Util.JPG_SAVE_PATH)
                    if (!file.exists()) file.mkdirs()
                    Util.copyFile(gifpath, pathJpg)
                    Util.scanFile(pathJpg, this@CartoonShareActivity)
                    Util.scanDirectory(Util.ALBUM_PATH, this@CartoonShareActivity)
                    jpgCartoonPath = pathJpg

                    // Type "2", an empty zazzle_path and isHaveEmotion false are fixed values
                    // handed to ShareCartoonActivity together with the save flag.
                    val intent = Intent(this@CartoonShareActivity, ShareCartoonActivity::class.java)
                    intent.putExtra("save", true)
                    intent.putExtra("sharePath", gifCartoonPath)
                    intent.putExtra("jpgCartoonPath", jpgCartoonPath)
                    intent.putExtra("zazzle_path", "")
                    intent.putExtra("type", "2")
                    intent.putExtra("isHaveEmotion", false)
                    intent.putExtra("cartoonbean", mCartoonBean)
                    intent.putExtra("isVideo", isVideo)
                    intent.putExtra("hasHD", hasHD)
                    startActivity(intent)

                }

                override fun onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog()
                }
            }, !hasPay, headInfoBeanList
        )

    }

    /**
     * 保存成高清JPG
     */
    internal fun saveHDJpg(isShare: Boolean) {
        // HD counterpart of saveJpg: SSRenderUtilSaveJpg.saveHDJpg receives no watermark argument,
        // the result is copied into the same JPG folder with the same naming, and the path is
        // stored in jpgHDCartoonPath. A render failure raises the retry toast.
        PhUtils.updatePremium();
        UIUtil.getInstance().showLoading(this, null)
        mCartoonBean!!.setRenderType(1)
        mCartoonBean!!.setVideo(false)
        SSRenderUtilSaveJpg.saveHDJpg(
            this,
            null,
            mCartoonBean,
            object : SSRenderUtilSaveJpg.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val now2 = now + "_" + mCartoonBean!!.getResCode()
                    val imageFileName = "TelreVan_" + now2 + ".jpg"
                    val pathJpg: String =
                        Util.JPG_SAVE_PATH + imageFileName
                    val file = File(Util.JPG_SAVE_PATH)
                    if (!file.exists()) file.mkdirs()
                    Util.copyFile(gifpath, pathJpg)
                    Util.scanFile(pathJpg, this@CartoonShareActivity)
                    Util.scanDirectory(Util.ALBUM_PATH, this@CartoonShareActivity)
                    // Later HD JPG shares reuse this file; the normal JPG path is left unchanged.
                    jpgHDCartoonPath = pathJpg

                    if (isShare) {
                        if (!TextUtils.isEmpty(pathJpg)) {
                            val file = File(pathJpg)
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/*"
                            val imageUri = Util.getShareUri(
                                this@CartoonShareActivity,
                                intent,
                                file
                            )
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(Intent.createChooser(intent, getString(R.string.abc_share)))
                        }
                    } else {
                        SystemBlackToast(
                            this@CartoonShareActivity,
                            getString(R.string.CP_Material3)
                        )
                        PhUtils.showHappyMoment(this@CartoonShareActivity, 800);
                    }
                }

                override fun onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog()
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.ReCapture)
                    )
                }
            }, headInfoBeanList
        )
    }

    /**
     * 保存成高清JPG
     */
    internal fun saveHDJpgType() {
        // HD counterpart of saveJpgType: it saves the HD JPG and shows it in the preview with
        // autoplay off instead of sharing it.
        UIUtil.getInstance().showLoading(this, null)
        mCartoonBean!!.setRenderType(1)
        mCartoonBean!!.setVideo(false)
        SSRenderUtilSaveJpg.saveHDJpg(
            this,
            null,
            mCartoonBean,
            object : SSRenderUtilSaveJpg.SSRenderUtilListener {
                override fun onRenderSuc(gifpath: String) {
                    UIUtil.getInstance().dismissLoadingDialog()
                    if (TextUtils.isEmpty(gifpath)) {
                        return
                    }
                    val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
                    val now2 = now + "_" + mCartoonBean!!.getResCode()
                    val imageFileName = "TelreVan_" + now2 + ".jpg"
                    val pathJpg: String =
                        Util.JPG_SAVE_PATH + imageFileName
                    val file = File(Util.JPG_SAVE_PATH)
                    if (!file.exists()) file.mkdirs()
                    Util.copyFile(gifpath, pathJpg)
                    Util.scanFile(pathJpg, this@CartoonShareActivity)
                    Util.scanDirectory(Util.ALBUM_PATH, this@CartoonShareActivity)
                    jpgHDCartoonPath = pathJpg


                    val imagePipe: ImagePipeline = Fresco.getImagePipeline()
                    val uri22: Uri = Uri.parse("file://" + jpgHDCartoonPath)
                    imagePipe.evictFromCache(uri22)
                    val builder: PipelineDraweeControllerBuilder =
                        Fresco.newDraweeControllerBuilder()
                            .setAutoPlayAnimations(false)
                    val controller: AbstractDraweeController<*, *>? = builder
                        .setOldController(emoticon_theme_content_item_palygif.controller)
                        .setUri("file://" + jpgHDCartoonPath)
                        .build()
                    emoticon_theme_content_item_palygif.controller = controller
                }

                override fun onRenderFail() {
                    UIUtil.getInstance().dismissLoadingDialog()
                    SystemBlackToast(
                        this@CartoonShareActivity,
                        getString(R.string.ReCapture)
                    )
                }
            }, headInfoBeanList
        )
    }

    /**
     * Encodes mPath to a video through ComicSaveHelper behind a processing dialog whose cancel
     * action calls ComicSaveHelper.cancel(). The two branches differ only in isShare, so inside
     * each callback the isShare test always takes the same side.
     */
    fun onSaveGifMP4(isShare: Boolean) {
        if (isShare) {
            UIUtil.getInstance().showProcessingDialog(
                this,
                resources.getString(R.string.CM_Watermark6),
                {
                    ComicSaveHelper.cancel()
                },
                {
                    // The second argument is false, isHD is passed on, and the argument received
                    // by the dialog lambda is forwarded unchanged; videoCartoonPath is stored
                    // before the share, so later shares can reuse the file.
                    ComicSaveHelper.saveVideo(
                        mPath,
                        false,
                        isHD,
                        it,
                        object : ComicSaveHelper.ComicSaveCallback {
                            override fun onSaveFail() {
                                runOnUiThread {
                                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.ReCapture))
                                }
                            }

                            // The share path calls ShareManager.shareVideo directly from the
                            // callback, while the save path posts its toast to the UI thread.
                            override fun onSaveSuc(content: String) {
                                videoCartoonPath = content
                                if (isShare) {
                                    ShareManager.shareVideo(this@CartoonShareActivity, content)
                                } else {
                                    runOnUiThread {
                                        SystemBlackToast(this@CartoonShareActivity, getString(R.string.CP_Material3))
                                        PhUtils.showHappyMoment(this@CartoonShareActivity, 800)
                                    }
                                }
                            }
                        }
                    )
                }
            )

        } else {
            UIUtil.getInstance().showProcessingDialog(
                this,
                resources.getString(R.string.CM_Watermark6),
                {
                    ComicSaveHelper.cancel()
                },
                {
                    ComicSaveHelper.saveVideo(
                        mPath,
                        false,
                        isHD,
                        it,
                        object : ComicSaveHelper.ComicSaveCallback {
                            override fun onSaveFail() {
                                runOnUiThread {
                                    SystemBlackToast(this@CartoonShareActivity, getString(R.string.ReCapture))
                                }
                            }

                            override fun onSaveSuc(content: String) {
                                videoCartoonPath = content
                                if (isShare) {
                                    ShareManager.shareVideo(this@CartoonShareActivity, content)
                                } else {
                                    runOnUiThread {
                                        SystemBlackToast(this@CartoonShareActivity, getString(R.string.CP_Material3))
                                        PhUtils.showHappyMoment(this@CartoonShareActivity, 800)
                                    }
                                }
                            }
                        }
                    )
                }
            )
        }
    }

    /**
     * 分发分享事件
     *
     * @param sharePath
     * @param viewInfo
     */
    internal fun shareViewInfo(sharePath: String, viewInfo: ViewInfo) {
        // Shares a still image to the given platform through ShareManager with the jpg format
        // type. On success, non-subscribers schedule message 1 after 2 seconds and message 2 after
        // 4 seconds; subscribers schedule only message 2 after 2 seconds.
        ShareManager.share(
            true, ShareObj(
                ShareType.SHARE_IMAGE,
                sharePath, null,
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

            ), this@CartoonShareActivity, ShareSupportType.FormatType.jpg, viewInfo.getPlatform()
        )
    }

    /**
     * 分发分享事件
     *
     * @param sharePath
     * @param viewInfo
     */
    internal fun shareViewInfoEmotion(sharePath: String, iconPath: String, viewInfo: ViewInfo) {
        // GIF variant of shareViewInfo: the ShareObj carries the GIF path and its icon path, and
        // the gif format type is used; success schedules the same delayed messages.
        ShareManager.share(
            true, ShareObj(
                ShareType.SHARE_GIF,
                sharePath, iconPath,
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

            ), this@CartoonShareActivity, ShareSupportType.FormatType.gif, viewInfo.getPlatform()
        )
    }

    private fun onClickPlatformAtIndex(index: Int) {
        // Icons without a platform entry do nothing; for example, with two entries a tap on the
        // third icon returns here.
        if (index>= infos.count()){
            return
        }

        var viewinfo = infos[index]
        // The entry whose event name is "更多" opens the full share dialog, and no share record is
        // saved for it.
        if (viewinfo.getPlatform().getEventName() == "更多") {
            share()
        } else {
            when {
                // GIF, MP4 and JPG entries go through processClickEvent with isLong false, so they
                // save the file and open no share target; a still image's JPG entry copies mPath
                // with save(true) instead.
                viewinfo.getPlatform().getEventName() =="GIF" -> {
                    processClickEvent(true, "gif", false, viewinfo)
                }

                viewinfo.getPlatform().getEventName() =="MP4" -> {
                    processClickEvent(true, "video", false, viewinfo)
                }

                viewinfo.getPlatform().getEventName() =="JPG" -> {
                    if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
                        processClickEvent(true, "jpg", false, viewinfo)
                    } else {
                        save(true)
                    }
                }

                else -> {
                    // Any other platform shares directly. Animated resources reuse the exported
                    // GIF and thumbnail when both exist, or encode with isLong true so saveGif
                    // shares after saving. Still images are first copied silently with
                    // save(false).
                    if (!StringUtils.isEmpty(mCartoonBean!!.getGifName())) {
                        if (!StringUtils.isEmpty(gifCartoonPath) && !StringUtils.isEmpty(gifCartoonThumPath)) {
                            //有缓存
                            shareViewInfoEmotion(
                                gifCartoonPath!!, gifCartoonThumPath!!,
                                viewinfo
                            )
                        } else {
                            processClickEvent(true, "gif", true, viewinfo)
                        }
                    } else {
                        // When mPath is null, for example while the preview is still rendering,
                        // nothing is shared and the method returns before the record is saved.
                        var path = save(false) ?: return

                        shareViewInfo(path, viewinfo)
                    }
                }
            }
            // The used platform is recorded and the shortcut icons are read again from
            // SSSharePlatformsUtil.
            SSSharePlatformsUtil.saveShareRecord(viewinfo)
            freshPre3Platforms()
        }
    }

    /*
    * 保存成JPG
    * */
    internal fun save(isShare: Boolean): String? {
        // Copies the current rendered file into the JPG folder under the prefix, a 14-digit
        // timestamp, "_", the resource code and ".jpg", and returns the new path. It returns null
        // with no copy or event when mPath is empty.
        val path: String? = mPath

        if (TextUtils.isEmpty(path)) return null

        val now = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val now2 = now + "_" + mCartoonBean!!.getResCode()
        val imageFileName =
            "TelreVan_$now2.jpg"
        val pathJpg = Util.JPG_SAVE_PATH + imageFileName
        val file = File(Util.JPG_SAVE_PATH)
        if (!file.exists()) file.mkdirs()
        // The file is copied as it is; this method does no encoding, so the saved file has
        // whatever content mPath holds.
        Util.copyFile(path, pathJpg)
        Util.scanFile(pathJpg, this)
        Util.scanDirectory(Util.ALBUM_PATH, this)
        // Here the flag controls only the toast and PhUtils.showHappyMoment call; platform shares
        // pass false so the copy happens silently before the platform opens.
        if (isShare) {
            SystemBlackToast(this, getString(R.string.CP_Material3))
            PhUtils.showHappyMoment(this, 800);
        }

        FBEvent.logEvent(
            FBEventTypes.Save_content,
            "Caricature",
            "Normal",
            mCartoonBean!!.getResCode()
        )
        return pathJpg
    }


    /**
     * Counts the heads in the animation resource: it uses the given FileInfo, or looks one up by
     * the bean's resource file name under "emoticon/", and asks the render manager for that file's
     * heads.
     */
    internal fun getHeadCounts(currentTitleFileInfo: FileInfo?): Int {

        var fileInfo = currentTitleFileInfo
        if (fileInfo == null) {
            val pathJpg: String? = SSRenderCachPathUtil.getResourceFileName(mCartoonBean!!.getImageName()!!, true)
            fileInfo =
                DataManager.Inst(this).getFileInfoById(
                    this, "emoticon/",
                    pathJpg, false, false
                )
        }
        if (fileInfo != null) {
            // The render manager registered as "CACHE_SURFACE_ID" is reused when it exists and
            // created with MCRenderClientProvider's client provider otherwise.
            var manager = RenderManager.Instance("CACHE_SURFACE_ID");
            if (manager == null) {
                manager = RenderManager.CreateInstance(
                    "CACHE_SURFACE_ID",
                    this,
                    MCRenderClientProvider.clientProvider
                )
            }
            return manager!!.setAnimationResAbsPath(fileInfo.filePath).getHeads().size
        }
        // -1 means no file info was found, which callers can tell apart from a real count of zero
        // heads.
        return -1
    }
}
