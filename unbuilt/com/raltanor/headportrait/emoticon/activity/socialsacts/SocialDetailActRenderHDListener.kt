/*
 * Receives the results of rendering each resource of a social item in HD and, once all of them
 * have succeeded, rebuilds the detail screen's drawing area. Each success stores the rendered path
 * on its resource and increments a counter kept at index 0 of the passed array. The callback that
 * makes the counter equal size clears the old view, scales the saved background to fit, and
 * creates a new DrawControl with the same size. A posted task then places every item using its
 * stored layout matrix. Finally it either continues to the HD save or share chosen by imgType or,
 * when changePeople is set, only reveals the result.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.R
import com.raltanor.headportrait.acreategifs.DrawBean
import com.raltanor.headportrait.acreategifs.DrawContentBean
import com.raltanor.headportrait.acreategifs.DrawControl
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem
import com.raltanor.headportrait.anewrequests.serverbeans.socials.socialsend.SocialSend_ItemLayoutStructure2
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.headportrait.utils.ScreenConstants
import com.raltanor.renderutils.SSRenderUtilNew
import com.raltanor.utils.Util

class SocialDetailActRenderHDListener(private val itemResource: SocialResrouceItem, private val sucNumber: IntArray, private val size: Int, private val act: SocialDetailAct, private val changePeople: Boolean, private val isShare: Boolean, private val imgType: String) : SSRenderUtilNew.SSRenderUtilListener {
    override fun onRenderSuc(path: String) {
        if (TextUtils.isEmpty(path)) return
        itemResource.resource!!.mRenderSmallPath = path
        itemResource.resource!!.mRenderStaticPath = path
        itemResource.resource!!.isHDCartoon = true
        // The counter lives in an array so that every listener handed the same array increments
        // one shared value.
        sucNumber[0]++
        if (sucNumber[0] == size) {
            act.findViewById<RelativeLayout>(R.id.rlt_pp).removeAllViews()
            act.findViewById<ImageView>(R.id.img_bg).setImageDrawable(null)
            act.drawController = DrawControl(act)
            act.findViewById<RelativeLayout>(R.id.rlt_pp).addView(act.drawController)
            val anim = AnimationUtils.loadAnimation(act, R.anim.anim_fade)
            act.findViewById<RelativeLayout>(R.id.rlt_pp).startAnimation(anim)
            // The background is decoded from the activity's saved file and rescaled below; the
            // result becomes both the visible background and the canvas size.
            var bm = BitmapFactory.decodeFile(act.filePaht)
            val w = bm.width
            val h = bm.height
            // Scale the background so it fits inside the screen width and the drawing area height
            val xs = ScreenConstants.getScreenWidth() * 1f / w
            val ys = act.rlMojiworldHeight.toFloat() / h
            val scale: Float
            // The bitmap is compared with the screen-width-by-area-height box, and the limiting
            // side wins. For example, with a 1080 screen width, an area height of 1200 and a
            // 2000x1000 bitmap, the ratio 2.0 exceeds 0.9, so scale = xs = 0.54 and the bitmap
            // becomes 1080x540.
            if (w * 1f / h > ScreenConstants.getScreenWidth().toFloat() / act.rlMojiworldHeight.toFloat()) scale = xs
            else scale = ys
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            bm = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true)
            val bitmapWidth = bm.width
            val bitmapHeight = bm.height
            val rlp2 = act.drawController!!.layoutParams as RelativeLayout.LayoutParams
            rlp2.width = bitmapWidth
            rlp2.height = bitmapHeight
            rlp2.addRule(RelativeLayout.CENTER_IN_PARENT)
            act.drawController!!.layoutParams = rlp2
            act.drawController!!.setCanvasSize(rlp2.width, rlp2.height, 0)
            // The same layout params object is applied to img_bg, so the background and the
            // drawing canvas share one size and are centred alike.
            act.findViewById<View>(R.id.img_bg).layoutParams = rlp2
            (act.findViewById<View>(R.id.img_bg) as ImageView).setImageBitmap(bm)

            // The filter list is reset to a single "no filter" entry that wraps the scaled
            // background, and that bitmap is also published as the global filterBitmap.
            act.mFilterItemArrayList = ArrayList()
            val filterItem = SocialDetailAct.FilterItem(bm, -1, act.getString(R.string.camera_filter_nofilter_text), false, -1)
            act.mFilterItemArrayList!!.add(filterItem)
            CrashApplicationLike.filterBitmap = act.mFilterItemArrayList!![0].filterBitmap

            // Deferred to a later UI-thread pass, so the new size and layout params are applied
            // before any content is added.
            act.drawController!!.post {
                // This local size counts the detail's items and shadows the constructor's size,
                // which is only used for the render counter.
                val size = act.socialItemDetail!!.items.size
                for (i in 0..size - 1) {
                    val itemResource = act.socialItemDetail!!.items.get(i)
                    val bean = DrawBean()
                    val mSocialSend_ItemLayoutStructure2 = Util.parseObject(itemResource.layoutStructure, SocialSend_ItemLayoutStructure2::class.java)
                    val MatrixStr = mSocialSend_ItemLayoutStructure2.matrixStr
                    bean.matrix = Matrix()
                    bean.matrix.setValues(MatrixStr)
                    bean.isFlip = mSocialSend_ItemLayoutStructure2.isFlip
                    // Stored matrices were laid out at the sender's canvas width, so they are
                    // rescaled to this bitmap's width. For example, a width of 720 with
                    // bitmapWidth 1080 gives 1.5, applied after the stored values.
                    val scale = bitmapWidth * 1.0f / mSocialSend_ItemLayoutStructure2.width
                    bean.matrix.postScale(scale, scale)
                    bean.resourceCode = itemResource.resource!!.resourceCode
                    bean.resourceType = itemResource.resource!!.resourceType
                    bean.hasGif = itemResource.resource!!.hasGif
                    bean.isHDCartoon = itemResource.resource!!.isHDCartoon
                    // A resourceType 1 without a GIF is always added as an IMAGE. Every other case
                    // is added as a GIF when the activity shows video and as an IMAGE otherwise.
                    if (itemResource.resource!!.resourceType == 1) {
                        if (itemResource.resource!!.resourceType == 1 && itemResource.resource!!.hasGif) {
                            if (act.isVideo) act.drawController!!.addContent(true, itemResource.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.GIF)
                            else act.drawController!!.addContent(true, itemResource.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                        } else {
                            act.drawController!!.addContent(true, itemResource.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                        }
                    } else {
                        if (act.isVideo) act.drawController!!.addContent(true, itemResource.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.GIF)
                        else act.drawController!!.addContent(true, itemResource.resource!!.mRenderStaticPath, bean, DrawContentBean.DRAW_TYPES.IMAGE)
                    }
                }
                act.drawController!!.refresh()
                // With changePeople set, no save runs: the loaders are hidden and the background
                // is shown.
                if (!changePeople) {
                    act.setSaveHDSuccess(true)
                    if (isShare) {
                        // Any imgType other than gif, video or jpg leads to no save or share call.
                        when (imgType) {
                            "gif" -> act.onSaveGifMP4ShareHD(true, true)
                            "video" -> act.onSaveGifMP4ShareHD(false, true)
                            "jpg" -> act.onSaveHDJPG(true)
                        }
                    } else {
                        when (imgType) {
                            "gif" -> act.onSaveGifMP4HD(true)
                            "video" -> act.onSaveGifMP4HD(false)
                            "jpg" -> act.onSaveHDJPG(false)
                        }
                    }
                } else {
                    act.findViewById<View>(R.id.progressBar).visibility = View.GONE
                    act.findViewById<View>(R.id.community_loading).visibility = View.GONE
                    act.findViewById<View>(R.id.img_bg).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A failure only dismisses the loading dialog; the counter is not advanced, so the rebuild
     * above cannot be reached through this render.
     */
    override fun onRenderFail() {
        UIUtil.getInstance().dismissLoading()
    }
}
