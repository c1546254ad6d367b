package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.headportrait.cache.image.ImageCacher
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.databinding.ActSocialdetailBinding
import com.raltanor.headportrait.emoticon.dialog.SaveHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.SaveHDDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDAnimationDialog
import com.raltanor.headportrait.emoticon.dialog.ShareHDDialog
import com.raltanor.headportrait.emoticon.dialog.headchangeviews.DetailChangeHeadAdapter
import com.raltanor.headportrait.emoticon.util.GlideLoadUtils
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renderutils.HeadGenderFixUtil
import com.raltanor.renderutils.SSRenderUtilNew
import org.jcodec.common.StringUtils

class SocialDetailAct : BaseActivity(), SaveHDAnimationDialog.SaveHDAnimationDialogListerner, SaveHDDialog.SaveHDDialogListerner, ShareHDDialog.ShareHDDialogListerner, ShareHDAnimationDialog.ShareHDAnimationDialogListerner {

    lateinit var community_loading: ImageView
    lateinit var rlv_headlistview: RecyclerView

    lateinit var img_bg: ImageView

    private var strHeadGender: String? = ""
    var socialItemDetail: SocialItemDetail? = null
    lateinit var binding: ActSocialdetailBinding
    private lateinit var socialItem: SocialItem
    private lateinit var tv_remove_watermark: TextView
    private var filePaht: String? = null
    private var isVideo = true
    private var filePathWater: String? = null
    private var filePathNoWater: String? = null
    private var removeed = false
    var headInfoBeanList: ArrayList<HeadInfoBean>? = null
    private var paint: Paint? = null
    private var isShowType = false


    var detailChangeHeadAdapter: DetailChangeHeadAdapter? = null
    var socialItemDetailNew: SocialItemDetail? = null
    private var isHaveEmotion = false
    private var isHaveHD = false

    private lateinit var tv_likenumbers: TextView
    private var mHandler: Handler = Handler()

    private fun freshComment(intent: Intent) {
        val cmmNum = intent.getIntExtra("comment", 0)
        val id: String? = intent.getStringExtra("id")
        // Results for other posts are ignored, so only the post shown here is updated.
        if (!id.equals("" + socialItem.id)) {
            return
        }
        // A count of zero or less leaves the label empty instead of showing "0".
        binding.textView1.text = if (cmmNum > 0) "" + cmmNum else ""
    }

    private fun freshFav(intent: Intent) {
        val favState = intent.getBooleanExtra("like", false)
        val id: String? = intent.getStringExtra("id")
        if (!id.equals("" + socialItem.id)) {
            return
        }
        if (favState) {
            // The count is adjusted locally from the returned state, not re-read, so a repeated
            // result for the same state shifts it twice.
            socialItem.likeCount = socialItem.likeCount + 1
            socialItem.isLiked = true
            tv_likenumbers.setTextColor(Color.parseColor("#FF8282"))
        } else {
            socialItem.likeCount = socialItem.likeCount - 1
            socialItem.isLiked = false
            tv_likenumbers.setTextColor(Color.parseColor("#8A9197"))
        }
        // Keeps a decrement from showing a negative count; the stored value itself is not clamped.
        val likenum = if (socialItem.likeCount > 0) "" + socialItem.likeCount else "0"
        tv_likenumbers.text = likenum
        binding.imageView1.isSelected = favState
    }

    private fun freshWatermark() {
        val isCloudUserAllow = GoogleSubscriptionUtil.isSubscribed()
        // Reduces to removeed || subscribed: either a prior removal or an active subscription
        // shows the clean image and hides the remove-watermark prompt.
        if ((isCloudUserAllow && !removeed) || removeed) {
            tv_remove_watermark.visibility = View.GONE
            GlideLoadUtils.getInstance().loadImage(this@SocialDetailAct, filePathNoWater, img_bg)
        } else {
            tv_remove_watermark.visibility = View.VISIBLE
            GlideLoadUtils.getInstance().loadImage(this@SocialDetailAct, filePathWater, img_bg)
        }
    }

    private fun getComicBitmap(saveBitamp: Bitmap, multiple: Float): Bitmap {
        // Created once and reused across frames; filtering smooths the scaled drawing.
        if (paint == null) {
            paint = Paint()
            paint?.isFilterBitmap = true
        }
        val resultBitmap = Bitmap.createBitmap(saveBitamp.width, saveBitamp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(saveBitamp, 0f, 0f, paint)
        val maxtrix = Matrix()
        maxtrix.postScale(multiple, multiple)
        // Save/restore keeps the scale from affecting any later drawing on this canvas.
        canvas.save()
        canvas.concat(maxtrix)
        // The frame is drawn over the base bitmap in coordinates scaled by multiple, e.g. 2f
        // doubles it.
        DrawControl.instance.drawFrame(canvas)
        canvas.restore()

        return resultBitmap
    }


    private fun onRemixBgLoaded(listener: JumpUtil.GotoGifCreateListener, cacher: ImageCacher, s: String?, bitmap: Bitmap?) {
        // A null bitmap ends the flow through onFail and leaves the detail untouched.
        if (bitmap == null) {
            listener.onFail()
            return
        }
        // A path already containing ".cach" is used as is; otherwise it is replaced by the
        // cacher's file path so later steps read a local file.
        if (socialItemDetail!!.originalBgImg.contains(".cach")) {
            filePaht = socialItemDetail!!.originalBgImg
            socialItemDetailNew = socialItemDetail
            doWhenBgIsOk(socialItemDetail!!)
        } else {
            socialItemDetail!!.originalBgImg = cacher.getBitmapFilePath(socialItemDetail!!.originalBgImg)
            filePaht = socialItemDetail!!.originalBgImg
            socialItemDetailNew = socialItemDetail
            doWhenBgIsOk(socialItemDetail!!)
        }
    }

    private fun gotoGifCreateByRemixAfterBmOK() {
        val size = socialItemDetail!!.items.size
        // Shared by every callback in this pass, so they can tell when all size items have
        // reported back.
        val counter = intArrayOf(0)
        var index = 0
        for (i in 0 until socialItemDetail!!.items.size) {
            // A null item or one with no render bean stops the loop, and the items after it are
            // never rendered.
            val item = socialItemDetail!!.items[i] as SocialResrouceItem? ?: break
            if (item.resource!!.toSSRenderBean() == null) {
                break
            }
            var nowList: ArrayList<HeadInfoBean>? = null
            // Each item uses the heads left over after the ones before it. With headGender "MF"
            // then "M", item 0 gets the full list, item 1 starts at head 2 and item 2 at head 3.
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
            if (nowList != null) {
                (socialItemDetail!!.items[i] as SocialResrouceItem).headInfoBeanListString = Gson().toJson(nowList)
            }
            val sSRenderBean = item.resource!!.toSSRenderBean()
            if (item.resource!!.resourceType == 2) {
                // An animated item counts as emotion content only for video posts.
                isHaveEmotion = isVideo
                sSRenderBean.setResourceType(2)
                isShowType = true
            }
            if (item.resource!!.hasGif) {
                isHaveEmotion = isVideo
                isShowType = true
            }
            if (item.resource!!.resourceType == 1 && !StringUtils.isEmpty(sSRenderBean.getHDPath())) {
                isHaveHD = true
            }

            // The request code is offset by 10 so each item in the pass gets its own code.
            SSRenderUtilNew.render(this, null, sSRenderBean, i + 10, RemixGifCallback(item, counter, size, this), false, nowList)
        }
    }

    private fun gotoGifCreateByRemixAfterBmOKHD(shareType: String, save: Boolean, isShow: Boolean) {
        // When isShow is true no loading indicator is opened here.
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

    private fun handlerPost() {
        mHandler.post(mRunnable)
    }

    //初始化可以换头像的多个头像页面
    private fun initHeadChanges() {
        headInfoBeanList = ArrayList()
        val headSize = HeadManager.getInstance().headInfos.size
        // Builds the head list from the gender string and the current head count.
        headInfoBeanList!!.addAll(HeadGenderFixUtil.getHeadInfoList(strHeadGender.toString(), headSize, headSize))
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.a3(1)
        linearLayoutManager.c3(true)
        rlv_headlistview.layoutManager = linearLayoutManager
        rlv_headlistview.setHasFixedSize(true)
        rlv_headlistview.isNestedScrollingEnabled = true
        detailChangeHeadAdapter = DetailChangeHeadAdapter(this, strHeadGender!!.length, HeadManager.getInstance().headInfos, object : DetailChangeHeadAdapter.DetailChangeHeadListener {
            override fun onHeadChanged(headInfoBean: HeadInfoBean, headPosition: Int) {
                community_loading.visibility = View.VISIBLE
                // Builds a new list with only headPosition replaced, and the adapter is given the
                // new list.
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
                // After a successful HD save the HD render is rerun with isShow true; otherwise
                // only the watermark is refreshed.
                if (saveHDSuccess) {
                    gotoGifCreateByRemixAfterBmOKHD("", false, true)
                } else {
                    refreshWaterMark()
                }
            }
        })
        detailChangeHeadAdapter!!.setHeadInfoBeanList(headInfoBeanList!!)
        rlv_headlistview.adapter = detailChangeHeadAdapter
        // Returning false keeps the touch going to normal scrolling; the touch only stops the
        // looping head animation.
        rlv_headlistview.setOnTouchListener { _, _ ->
            HeadManager.getInstance().cancelLooperHeadAnimation()
            false
        }
    }
}
