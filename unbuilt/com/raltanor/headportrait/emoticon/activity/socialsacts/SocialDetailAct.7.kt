package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.BroadcastReceiver
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.cache.view.ImageDownloader
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.share.db.CommunityContentShareTable
import com.raltanor.headportrait.share.util.SSSharePlatformsUtil
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import com.raltanor.renders.local.HeadInfoBean
import java.util.ArrayList

class SocialDetailAct : BaseActivity(),
        SaveHDAnimationDialog.SaveHDAnimationDialogListerner,
        SaveHDDialog.SaveHDDialogListerner,
        ShareHDDialog.ShareHDDialogListerner,
        ShareHDAnimationDialog.ShareHDAnimationDialogListerner {
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView
    var bitmapBG: Bitmap? = null
    var filePaht: String? = null
    var filePathWater: String? = null
    var filePathNoWater: String? = null
    var filePathGif: String? = null
    var isShareEmotion = false
    var isShowZazzle = false
    private lateinit var img_bg: ImageView
    var mHasShowDownloadActive = false
    var mHasShowFullDownloadActive = false
    var isMine = true
    var drawController: DrawControl? = null
    private var socialItemDetail: SocialItemDetail? = null
    private var socialItemDetailNew: SocialItemDetail? = null
    var strHeadGender: String? = ""
    var isVideo = true
    var isDownLoadFail = -1
    lateinit var animationDrawable: AnimationDrawable

    private var infos = ArrayList<ViewInfo>()

    /**
     * Gif播放控制类
     */
    var gifAnimationDrawable: MyFrameAnimation? = null
    var isRenderFail = false
    var dialog: SaveHDAnimationDialog? = null
    var dialogHD: SaveHDDialog? = null
    var dialogShareHDAnimation: ShareHDAnimationDialog? = null
    var dialogShareHD: ShareHDDialog? = null
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    var bottomSheetDialog: BottomSheetDialog? = null
    var headNum: Int = 0
    var rlMojiworldHeight = 0
    fun freshPre3PlatformsNew() {
        val feed = CommunityContentShareTable.shareTYPE.caricatures.toString()
        infos =
                SSSharePlatformsUtil.getSharePlatformInfos(
                        feed,
                        true,
                        this
                )
        // Fills at most three icons in list order. When fewer platforms come back, the remaining
        // ImageViews keep whatever they showed before.
        var len = Math.min(infos.size, 3)
        for (i in 0 until len) {
            val platforms = infos[i].getSharePlatform()
            val img: ImageView = when (i) {
                0 -> img_platform_1
                1 -> img_platform_2
                else -> img_platform_3
            }
            img.setImageResource(platforms.getIconID())
        }
    }

    var broadcastReceiver: BroadcastReceiver? = null
    var removeed = false

    var bitmapWidth4HeChengBG: Int = 0
    var isShowType = false
    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null

    var mHandler = Handler()
    //setp1:创建一个Handler
    var zazzleHandler: Handler = ZazzleHandler()


    var paint: Paint? = null

    var saveHDSuccess = false

    var isHaveEmotion: Boolean = false

    var isHaveHD = false

    var isHeadChanges = false

    /**
     * Returns the factor that brings the shorter side down to 800 when either side is over 800,
     * else 1. Example: 1600x1200 gives 800/1200 ≈ 0.667.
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
        if (socialItemDetail!!.originalBgImg.contains(".cach")) {
            filePaht = socialItemDetail!!.originalBgImg
            socialItemDetailNew = socialItemDetail
            doWhenBgIsOk(socialItemDetail!!)
        } else {
            val cacher = ImageCacher.getInstance(ImageCacher.CACHER_TYPE.IMAGE_VIEW, this)
            // The URL is turned into https before the cache lookup, so the cache key and the
            // download both use the https form.
            socialItemDetail!!.originalBgImg = HttpsUtil.toHttpsUrl(socialItemDetail!!.originalBgImg!!)
            if (cacher.getCached(socialItemDetail!!.originalBgImg!!) != null) {
                socialItemDetail!!.originalBgImg = cacher.getBitmapFilePath(socialItemDetail!!.originalBgImg!!)
                filePaht = socialItemDetail!!.originalBgImg
                socialItemDetailNew = socialItemDetail
                doWhenBgIsOk(socialItemDetail!!)
            } else {
                val itemDownloabImg = ImageDownloader(
                        socialItemDetail!!.originalBgImg!!,
                        object : ImageDownloader.OnImageDownloadListener {
                            override fun onImageDownloaded(urlStr: String, bitmap: Bitmap?) {
                                gotoGifCreateByRemixCallback(
                                        listener, this@SocialDetailAct,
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

    fun doWhenBgIsOk(socialItemDetail: SocialItemDetail) {

        headInfoBeanList = ArrayList()
        if (socialItemDetail.renderData != null && socialItemDetail.renderData!!.headDatas != null) {
            headNum = socialItemDetail.renderData!!.headDatas!!.size
            for (i in 0 until headNum) {
                val headData = socialItemDetail.renderData!!.headDatas!![i]
                val headInfoBean = HeadInfoBean()
                headInfoBean.headGroup = HeadExBean.HeadGroups.Head
                headInfoBean.headName = headData.gailGroupName
                headInfoBean.iD = headData.iD
                // Integer.parseInt throws NumberFormatException if iD or gailGroupID is not a
                // plain integer.
                headInfoBean.id = Integer.parseInt(headData.iD!!)
                headInfoBean.groupId = Integer.parseInt(headData.gailGroupID!!)

                headInfoBeanList!!.add(headInfoBean)
            }
        }
        if (detailChangeHeadAdapter != null) {
            detailChangeHeadAdapter!!.setList(headInfoBeanList)
            detailChangeHeadAdapter!!.notifyDataSetChanged()
        }

        // Head entries are rebuilt on every call. If renderData or headDatas is null the list
        // stays empty and headNum keeps its earlier value.
        initSrceenSize(filePaht!!, this, object : InitScreenLisenter {
            override fun OnInit(width: Int, height: Int) {
                // The size is stored in GlobalValue before initGlBase runs with the same width and
                // height.
                GlobalValue.arraysBitmapBuffer = intArrayOf(width, height)
                drawController!!.initGlBase(filePaht!!, width, height)


                // A new list holding the same HeadInfoBean objects, so changes to sideTexture
                // below also appear in headInfoBeanList.
                var list = ArrayList<HeadInfoBean>()
                list.clear()
                if (headInfoBeanList != null && headInfoBeanList!!.size > 0) {
                    for (i in 0 until headInfoBeanList!!.size) {
                        list.add(headInfoBeanList!!.get(i))
                    }
                }
                drawController!!.setHeadValues(list, width, height, 0)
                // This runs after setHeadValues. A head with no side texture then uses its head
                // texture.
                for (i in 0 until list.size) {
                    if (list[i].sideTexture == null)
                        list[i].sideTexture = list[i].headTexture
                }
                drawController!!.invalidate()
            }
        })
    }

    /**
     * Scales the background to fit inside the screen width by rlMojiworldHeight, keeping its
     * aspect ratio. rlMojiworldHeight must be set first. Example: screen width 1080, height 1440
     * (ratio 0.75), a 1000x1000 image (ratio 1) is width bound, so scale 1.08 gives 1080x1080.
     */
    fun initBGBitmap(tempbitmapBG: Bitmap) {
        val width = tempbitmapBG.width
        val height = tempbitmapBG.height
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

        // The same LayoutParams object goes to drawController and img_bg, so both views get the
        // scaled bitmap's size and are centred in the parent, one over the other.
        val layoutParams = drawController!!.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = bitmapWidth4HeChengBG
        layoutParams.height = bitmapBG!!.height
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        drawController!!.layoutParams = layoutParams
        drawController!!.setScreenSize(layoutParams.width, layoutParams.height, 0)
        img_bg.layoutParams = layoutParams

        img_bg.setImageBitmap(bitmapBG)
    }
}
