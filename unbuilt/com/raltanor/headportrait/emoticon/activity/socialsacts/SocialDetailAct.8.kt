package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.BroadcastReceiver
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.raltanor.common.activity.BaseActivity
import com.raltanor.config.SharedPreferencesManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.headportrait.utils.Util
import java.util.Date

class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner,
    SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner,
    ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    internal lateinit var binding: ActSocialdetailBinding

    private lateinit var rl_mojiworld: RelativeLayout
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView

    private lateinit var btn_save: ImageView
    private lateinit var btn_share: ImageView

    private lateinit var lv_remixed: RecyclerView

    private lateinit var iv_hd: ImageView
    private lateinit var v_hd: View
    private lateinit var rlt_pp: RelativeLayout


    internal lateinit var community_loading: ImageView

    internal lateinit var img_bg: ImageView
    private lateinit var img_bg_mohu: ImageView

    private lateinit var socialItem: SocialItem
    private var mId: Int = 0

    private var filePathWater: String? = null
    private var filePathNoWater: String? = null
    private var isHeadChanges = false

    private var headNum = 0
    private var broadcastReceiver: BroadcastReceiver? = null

    internal lateinit var rlv_headlistview: RecyclerView
    private var mHandler = Handler()

    private lateinit var tv_video: TextView
    private lateinit var tv_jpg: TextView
    internal lateinit var rl_video: LinearLayout
    private var isVideo = true
    internal lateinit var llt_hd_renderfail: LinearLayout

    private var rlMojiworldHeight = 0

    internal lateinit var ll_cartoon_type: LinearLayout
    private lateinit var tv_remove_watermark: TextView

    internal lateinit var progressBar: ProgressBar

    private lateinit var tv_likenumbers: TextView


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

        // Despite the name, this is the screen width. Both height limits below are multiples of
        // it.
        val barHeight = ScreenConstants.getScreenWidth()
        val mojiworldHeight = barHeight * 1.22
        val mojiworldMaxHeight = barHeight * 1.65
        if (item != null) {
            socialItem = item
            // The URL is rewritten to https before the cache lookup. The cache key and any later
            // download then use the same URL.
            val mUrl = HttpsUtil.toHttpsUrl(socialItem.previewImg)
            item.previewImg = mUrl
            if (socialItem.hasGif) {
                rl_video.setVisibility(View.VISIBLE)
            } else {
                rl_video.setVisibility(View.GONE)
            }
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this)
            val bitmap = cacher.getCachedBitmap(socialItem.previewImg)
            if (bitmap != null) {
                val blurBitmap = JumpUtil.blurBitmap(this, bitmap, 5f)
                img_bg_mohu.setImageBitmap(blurBitmap)
                img_bg.setImageBitmap(bitmap)

                // A millisecond timestamp keeps each saved preview file name distinct.
                val fileName = Date().time
                filePathWater = Util.saveBitmap(bitmap, Util.SAVE_PATH, "TelreVan_$fileName")
                // At first both paths name the same saved file, so deleting either one removes it.
                filePathNoWater = filePathWater
            } else {
                // On a cache miss, the preview is downloaded. The result is handled in
                // handleDownloadedPreview instead of here.
                val downloader = ImageDownloader(item.previewImg, ImageDownloader.OnImageDownloadListener { path, bitmap ->
                    handleDownloadedPreview(this, path, bitmap)
                }, cacher)
                downloader.startDownload()
            }
            // scale the preview height to the screen width, kept between 122% and 165% of the width
            val imgy = intent.getIntExtra("previewImgy", 0)
            val imgx = intent.getIntExtra("previewImgx", 0)
            // Integer arithmetic scales the source height to the screen width and truncates. For
            // example, with a 1080 width, imgx 500 and imgy 800, this gives 1728. That lies
            // between 1317 (1.22 × 1080) and 1782 (1.65 × 1080), so it is used unchanged.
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
            // Without an item there are no image dimensions, so the area defaults to the maximum
            // height.
            val params = rl_mojiworld.getLayoutParams() as LinearLayout.LayoutParams
            params.height = mojiworldMaxHeight.toInt()
            val a_imgy = params.height
            params.width = barHeight
            rl_mojiworld.setLayoutParams(params)
            rlMojiworldHeight = a_imgy
        }

        // The cast requires the loading view's drawable to be an AnimationDrawable. Any other
        // drawable throws.
        animationDrawable = community_loading.getDrawable() as AnimationDrawable
        animationDrawable.start()
        StatusBarUtil.transparentStatusBar(this)

        // The flag is cleared and headNum is taken at creation, so the first onResume refreshes
        // only if something actually changed.
        CrashApplicationLike.getInstance().exiting = false
        CrashApplicationLike.getInstance().appVersion = "6"

        headNum = HeadManager.getInstance().headInfos.size
        btn_save.setEnabled(true)
        img_platform_1.setEnabled(true)
        img_platform_2.setEnabled(true)
        img_platform_3.setEnabled(true)
        btn_share.setEnabled(true)
        iv_hd.setOnClickListener(null)
        v_hd.setVisibility(View.GONE)

        mId = intent.getIntExtra("id", 0)

        // With neither an item nor an id there is nothing to show. Returning skips the rest of
        // setup.
        if (item == null && mId == 0) {
            finish()
            return
        }

        // A passed item fills the UI directly. Otherwise the item is loaded by its id.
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
        // The status bar is transparent, so these views are pushed down by its height to stay
        // below it.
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
        // The extra 30 keeps this row clear of the buttons placed just under the status bar.
        params2.setMargins(0, ScreenConstants.getStatusBarHeight() + 30, 0, 0)
        ll_cartoon_type.setLayoutParams(params2)

        val params3 = rl_video.getLayoutParams() as RelativeLayout.LayoutParams
        params3.setMargins(0, ScreenConstants.getStatusBarHeight() + 30, 0, 0)
        rl_video.setLayoutParams(params3)

    }

    protected override fun onDestroy() {
        super.onDestroy()

        if (broadcastReceiver != null) {
            // The field is cleared after unregistering, so the receiver is never unregistered
            // twice.
            unregisterReceiver(broadcastReceiver)
            broadcastReceiver = null
        }

        Glide.get(applicationContext).clearMemory()
        if (GoogleSubscriptionUtil.isSubscribed()) {
            // For subscribers, the watermarked path is always deleted, and the no-watermark file
            // survives only when heads changed. Without a subscription, the roles are swapped.
            if (!isHeadChanges && !TextUtils.isEmpty(filePathNoWater))
                Util.deleteFile(filePathNoWater!!)
            if (!TextUtils.isEmpty(filePathWater))
                Util.deleteFile(filePathWater!!)
        } else {
            // When isHeadChanges is false, both paths are deleted. Since they may name the same
            // file, the second delete can find nothing there.
            if (!isHeadChanges && !TextUtils.isEmpty(filePathWater))
                Util.deleteFile(filePathWater!!)
            if (!TextUtils.isEmpty(filePathNoWater))
                Util.deleteFile(filePathNoWater!!)
        }
        if (mRunnable != null)
            // Removing the pending runnable stops it from running after the activity is destroyed.
            mHandler.removeCallbacks(mRunnable!!)
        if(animationDrawable!=null) {
            animationDrawable.stop()
        }
    }

    protected override fun onResume() {
        super.onResume()
        val currentHeadNum = HeadManager.getInstance().headInfos.size
        // A change in head count, or the exiting flag, means the heads changed while away. Only
        // then is the preview re-rendered and the watermark refreshed.
        if (headNum != currentHeadNum || CrashApplicationLike.getInstance().exiting) {
            // The new count is stored before refreshing, so the next resume does not trigger the
            // refresh again.
            headNum = currentHeadNum
            CrashApplicationLike.getInstance().exiting = false
            community_loading.setVisibility(View.VISIBLE)
            initHeadChanges()
            refreshWaterMark()
        }
    }

    override fun onSave(type: String?, style: String?) {
        // A null style is not equal to "hd", so it takes the standard branch. Unknown types do
        // nothing in either branch.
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
                    // Gif and video share one path, and the flag picks gif (true) or video
                    // (false).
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

}
