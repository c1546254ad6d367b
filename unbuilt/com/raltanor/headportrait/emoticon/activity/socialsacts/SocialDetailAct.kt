package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.common.view.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.DrawBean
import com.raltanor.headportrait.acreategifs.DrawContentBean
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.requests.RequestManage
import com.raltanor.headportrait.anewrequests.serverbeans.SSBaseBeans
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.adapter.anewadapters.socialadapters.SocialAdapterSimple
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.share.view.ViewInfo
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.headportrait.utils.custom.MyFrameAnimation
import com.raltanor.networks.ServerErrorTypes
import com.raltanor.networks.listeners.BaseReqListener
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Util
import java.util.ArrayList

class SocialDetailAct : BaseActivity(), SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner, SaveHDAnimationDialog.SaveHDAnimationDialogListerner {
    private lateinit var img_bg_mohu: ImageView
    private lateinit var img_platform_1: ImageView
    private lateinit var img_platform_2: ImageView
    private lateinit var img_platform_3: ImageView
    private lateinit var tv_remove_watermark: TextView
    private lateinit var v_hd: View
    private lateinit var iv_hd: ImageView
    private lateinit var tv_jpg: TextView
    private lateinit var tv_video: TextView
    private lateinit var tv_likenumbers: TextView
    private lateinit var btn_save: ImageView
    private lateinit var btn_share: ImageView
    private lateinit var lv_remixed: RecyclerView
    private lateinit var lv_similar: RecyclerView
    private lateinit var rl_mojiworld: RelativeLayout
    private lateinit var socialItem: SocialItem
    private var socialItemCreator: SocialItem? = null
    lateinit var binding: ActSocialdetailBinding
    private var drawController: DrawControl? = null
    private var adView: AdView? = null
    private var broadcastReceiver: BroadcastReceiver? = null
    private var filePaht: String? = null
    private var filePathWater: String? = null
    private var filePathNoWater: String? = null
    private var filePathGif: String? = null
    private var paint: android.graphics.Paint? = null
    internal lateinit var rl_video: LinearLayout
    internal lateinit var rlt_pp: RelativeLayout
    internal lateinit var rlv_headlistview: RecyclerView
    private var rlMojiworldHeight: Int = 0
    internal lateinit var llt_hd_renderfail: LinearLayout
    private var bitmapBG: Bitmap? = null
    private var bitmapWidth4HeChengBG: Int = 0
    private var gifAnimationDrawable: MyFrameAnimation? = null
    lateinit var animationDrawable: AnimationDrawable
    internal lateinit var img_bg: ImageView
    internal lateinit var community_loading: ImageView
    internal lateinit var progressBar: ProgressBar
    private var isMine = true
    private var strHeadGender: String? = ""
    private var isShowType: Boolean = false
    internal lateinit var ll_cartoon_type: LinearLayout
    private var isShowZazzle: Boolean = false
    var mFilterItemArrayList: java.util.ArrayList<FilterItem>? = null
    private var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    private var headNum: Int = 0
    private var mId: Int = 0

    private var dialog: SaveHDAnimationDialog? = null
    private var dialogHD: SaveHDDialog? = null
    private var dialogShareHD: ShareHDDialog? = null
    private var dialogShareHDAnimation: ShareHDAnimationDialog? = null

    private var isVideo = true
    private var isDownLoadFail = -1

    private fun doFav(loading: Boolean) {
        // An item that is already liked only replays the animation and never re-sends the
        // favourite. A logged-out user gets neither the animation nor the request.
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

    private fun addFavorites(socialItem: SocialItem) {
        SocialFavUtil.doSocialFave(this, "" + socialItem.id, true)
    }

    private fun dealDeleteIntent(intent: Intent) {
        // A missing "id" extra reads as 0 and is compared like any other id.
        val id = intent.getIntExtra("id", 0)
        // The current item is checked first, then its original work, and only then the remixed
        // list, so an id matching this page always closes it.
        if (id == socialItem.id) {
            finish()
        } else if (id == socialItem.originalCompositionId) {
            binding.textView3.visibility = View.VISIBLE
        } else {
            lv_remixed.apply {
                if (adapter != null) {
                    var listData: MutableList<SocialItem> =
                            (adapter as SocialAdapterSimple).list as MutableList<SocialItem>
                    // The loop returns straight after the removal. Carrying on the forEach over a
                    // list changed mid-iteration could throw ConcurrentModificationException.
                    listData.forEach {
                        if (it.id == id) {
                            listData.remove(it)
                            lv_remixed.adapter!!.notifyDataSetChanged()
                            //二创列表删空后重新初始化
                            if (listData.size == 0) {
                                initRemixed()
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    private var removeed: Boolean = false
    /**
     * 删除作品，成功后通知收藏状态并关闭页面
     */
    private fun delete(socialItem: SocialItem) {
        UIUtil.getInstance().showLoading(this@SocialDetailAct, null)
        RequestManage.Inst(this@SocialDetailAct).requestDeleteComposition(socialItem.id, object : BaseReqListener<SSBaseBeans>() {
            // On failure the page stays open and the loading dialog is dismissed after the toast.
            override fun onFail(types: ServerErrorTypes?) {
                SystemBlackToast(this@SocialDetailAct, this@SocialDetailAct.getString(R.string.app_share_result_tip_error))
                UIUtil.getInstance().dismissLoadingDialog()
            }

            override fun onSuccess(beans: SSBaseBeans?) {
                UIUtil.getInstance().dismissLoadingDialog()
                // The deletion is reported for the activity's own socialItem, so other screens can
                // update before this page closes.
                SocialFavUtil.tellDeleted(this@SocialDetailAct, this@SocialDetailAct.socialItem.id, false)
                finish()
            }
        })
    }


    var mHandler = Handler()
    private var bottomSheetDialog: BottomSheetDialog? = null

    private val infos = ArrayList<ViewInfo>()

    private fun createBottomSheetCallback(): BottomSheetBehavior.BottomSheetCallback {
        return object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
    }

    private var zazzleHandler: Handler = object : Handler() {
    }


    private var saveHDSuccess: Boolean = false
    private var isShareEmotion: Boolean = false
    private var isHaveEmotion: Boolean = false
    private var isHeadChanges=false
    private var detailChangeHeadAdapter:DetailChangeHeadAdapter?=null

    private var isHaveHD: Boolean = false
    private var isRenderFail: Boolean = false


    var socialItemDetail: SocialItemDetail?=null
    var socialItemDetailNew: SocialItemDetail? = null

    /**
     * 重建画布并按作品详情加入素材
     */
    internal fun doWhenBgIsOk(socialItemDetail: SocialItemDetail) {
        freshPre3Platforms()
        // Clearing the container first keeps a single DrawControl when this is called again.
        rlt_pp.removeAllViews()
        img_bg.setImageDrawable(null)
        // 加一个画布
        drawController=DrawControl(this@SocialDetailAct)
        rlt_pp.addView(drawController)
        val animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in)
        rlt_pp.startAnimation(animation)
        //填充bitmapBG params
        val tempbitmapBG = BitmapFactory.decodeFile(filePaht)
        initBGBitmap(tempbitmapBG)

        mFilterItemArrayList = ArrayList<FilterItem>()
        //add 原图
        mFilterItemArrayList!!.add(FilterItem(bitmapBG!!, -1, getString(R.string.camera_filter_nofilter_text), false, -1))
        //渲染 CrashApplicationLike.launchBitmap
        CrashApplicationLike.launchBitmap = mFilterItemArrayList!![0].filterBitmap

        //加载二创
        drawController!!.post {
            for (i in 0 until socialItemDetail.items.size) {
                val item = socialItemDetail.items[i] as SocialResrouceItem
                val bean = DrawBean()
                val structure = Util.parseObject(item.layoutStructure, SocialSend_ItemLayoutStructure2::class.java)
                val matrixStr = structure.matrixStr
                bean.matrix = Matrix()
                bean.matrix.setValues(matrixStr)
                // 加入翻转标签
                bean.isFlip = structure.isFlip
                //按背景宽度缩放
                val scaleWidthAfterAddFrame = bitmapWidth4HeChengBG * 1.0f / structure.width
                bean.matrix.postScale(scaleWidthAfterAddFrame, scaleWidthAfterAddFrame)
                bean.resourceCode = item.resource!!.resourceCode
                bean.resourceType = item.resource!!.resourceType
                bean.hasGif = item.resource!!.hasGif
                bean.isHDCartoon = item.resource!!.isHDCartoon
                // An item is drawn as GIF only while isVideo is true, and for type 1 only if it
                // also hasGif. A type 1 item without a gif is always a still image.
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

            // Runs after every item is added so that none is left selected.
            drawController!!.clearSelection()
            // 进度条
            progressBar.visibility = View.GONE
            community_loading.visibility = View.GONE
            img_bg.visibility = View.VISIBLE
            if (isHaveHD) {
                v_hd.visibility = View.VISIBLE
                iv_hd.setImageResource(R.drawable.img_social_detail_hd)
            } else {
                v_hd.visibility = View.GONE
                // Without HD the badge is hidden and its click handler is removed.
                iv_hd.setOnClickListener(null)
            }
            //未订阅且未去水印时保存带水印图，否则保存无水印图
            if (!GoogleSubscriptionUtil.isSubscribed()){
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
    private var mHasShowDownload = false
    private var mHasShowDownloadActive = false
    private var mHasShowFullDownloadActive = false

    //原作品详情未加载完时重新排队等待
    private var mRunnable: Runnable = object : Runnable {

        override fun run() {
            // The cartoon-type row and the remix render wait for the new detail. When rendering
            // fails, the failure view replaces both loading indicators.
            if (socialItemDetailNew != null) {
                val showType = isShowType()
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
                // Re-posted with no delay, so this runs on every main-loop pass until
                // socialItemDetailNew is set. Nothing here stops it if the detail never arrives.
                mHandler.post(this)
            }
        }
    }
}
