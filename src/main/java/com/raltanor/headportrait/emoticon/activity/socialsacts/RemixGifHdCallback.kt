/*
 * Render listener for the HD remix path: it stores each rendered path on its item, marks the item
 * HD and counts successes in an array shared across the batch. Once every item has rendered, a
 * fresh DrawControl replaces the old views, and the activity's picture file is decoded, scaled to
 * fit and used as the background and the unfiltered filter entry. Each item is then re-added from
 * its saved layout structure. Unless changePeople is set, the result is then saved or shared
 * according to imgType; otherwise the loading views are just hidden.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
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

import java.util.ArrayList

/**
 * changePeople, isShare and imgType are read only after the whole batch has rendered, to choose
 * between saving, sharing or just revealing the canvas.
 */
class RemixGifHdCallback(private val itemResource:SocialResrouceItem,
                                        private val sucNumber:IntArray,
                                        private val size:Int,
                                        private val detailAct:SocialDetailAct,
                                        private val changePeople:Boolean,
                                        private val isShare:Boolean,
                                        private val imgType:String
):SSRenderUtilNew.SSRenderUtilListener {

    override fun onRenderSuc(path: String) {
        if(TextUtils.isEmpty(path))return
        itemResource.resource!!.mRenderSmallPath=path
        itemResource.resource!!.mRenderStaticPath=path
        itemResource.resource!!.isHDCartoon=true
        // The counter is shared, so with size 3 only the third non-empty success runs the rebuild
        // below.
        sucNumber[0]++
        if (sucNumber[0] == size) {
            // Old views and the background are cleared before the new DrawControl is added, so the
            // canvas holds only the views rebuilt here.
            detailAct.rlt_pp.removeAllViews()
            detailAct.img_bg.setImageDrawable(null)
            detailAct.drawController = DrawControl(detailAct)
            detailAct.rlt_pp.addView(detailAct.drawController)

            val animation = AnimationUtils.loadAnimation(detailAct, R.anim.anim_rotate_free)
            detailAct.rlt_pp.startAnimation(animation)

            var mPicture = BitmapFactory.decodeFile(detailAct.filePaht)

            val bWidth = mPicture.width
            val bHeight = mPicture.height
            val w = ScreenConstants.getScreenWidth()
            val h = detailAct.rlMojiworldHeight
            var scale = 0.0f
            // Fit the picture inside the screen width and the available height
            if (bWidth * 1f / bHeight > w * 1f / h) {
                scale = w * 1f / bWidth
            } else {
                scale = h * 1f / bHeight
            }
            val matrix = Matrix()
            matrix.postScale(scale, scale)
            mPicture = Bitmap.createBitmap(mPicture, 0, 0, bWidth,
                    bHeight, matrix, true)

            val picWidth = mPicture.width
            var picHeight = mPicture.height

            // The same params object is given to the controller and the background, so both get
            // the scaled size and are centred alike.
            val params = detailAct.drawController!!.layoutParams as RelativeLayout.LayoutParams
            params.width = picWidth
            params.height = picHeight
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            detailAct.drawController!!.layoutParams = params
            detailAct.drawController!!.setScreenSize(params.width, params.height, 0)
            detailAct.img_bg.layoutParams = params

            detailAct.img_bg.setImageBitmap(mPicture)
            detailAct.mFilterItemArrayList  = ArrayList()
            // The scaled bitmap becomes the first filter entry, with the no-filter label, and the
            // same bitmap is published as launchBitmap.
            var filterItem = SocialDetailAct.FilterItem(mPicture, -1, detailAct.getString(R.string.camera_filter_nofilter_text), false, -1)
            detailAct.mFilterItemArrayList !!.add(filterItem)
            CrashApplicationLike.launchBitmap = detailAct.mFilterItemArrayList!![0].filterBitmap
            // Items are added in a posted runnable, which runs later on the UI thread, after the
            // new size above has been set.
            detailAct.drawController!!.post(Runnable {
                for (i in 0 until detailAct.socialItemDetail!!.items.size) {
                    val item = detailAct.socialItemDetail!!.items.get(i)
                    val drawBean = DrawBean()
                    val structure = Util.parseObject(item.layoutStructure, SocialSend_ItemLayoutStructure2::class.java)
                    drawBean.matrix = Matrix()
                    drawBean.matrix.setValues(structure.matrixStr)
                    drawBean.isFlip = structure.isFlip

                    // Saved matrices are relative to the width the item was laid out at; for
                    // example, a stored width of 720 on a 1080-wide picture scales by 1.5.
                    val scale = picWidth * 1f / structure.width
                    drawBean.matrix.postScale(scale, scale)
                    drawBean.resourceCode = item.resource!!.resourceCode
                    drawBean.resourceType = item.resource!!.resourceType
                    drawBean.hasGif = item.resource!!.hasGif
                    drawBean.isHDCartoon = item.resource!!.isHDCartoon
                    // Resource type 1 without a GIF is always added as an image; in every other
                    // case the GIF type is used only when the activity is in video mode.
                    if (item.resource!!.resourceType == 1) {
                        if (item.resource!!.hasGif) {
                            if (detailAct.isVideo) {
                                detailAct.drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, drawBean, DrawContentBean.DRAW_TYPES.GIF)
                            } else {
                                detailAct.drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE)
                            }
                        } else {
                            detailAct.drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE)
                        }
                    } else {
                        if (detailAct.isVideo) {
                            detailAct.drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, drawBean, DrawContentBean.DRAW_TYPES.GIF)
                        } else {
                            detailAct.drawController!!.tryAddView(true, item.resource!!.mRenderStaticPath, drawBean, DrawContentBean.DRAW_TYPES.IMAGE)
                        }
                    }
                }
                detailAct.drawController!!.clearSelection()
                // Without changePeople, the HD result is marked saved and sent to a save or share
                // action chosen by imgType; values other than jpg, gif or video do nothing.
                if (!changePeople) {
                    detailAct.saveHDSuccess = true
                    if (isShare) {
                        when (imgType) {
                            "jpg" ->
                                detailAct.onSaveHDJPG(true)

                            "gif" ->
                                detailAct.onSaveGifMP4ShareHD(true, true)

                            "video" ->
                                detailAct.onSaveGifMP4ShareHD(false, true)

                        }
                    } else {
                        when (imgType) {
                            "jpg" ->
                                detailAct.onSaveHDJPG(false)

                            "gif" ->
                                detailAct.onSaveGifMP4HD(true)

                            "video" ->
                                detailAct.onSaveGifMP4HD(false)

                        }
                    }

                } else {
                    detailAct.progressBar.visibility = View.GONE
                    detailAct.community_loading.visibility = View.GONE
                    detailAct.img_bg.visibility = View.VISIBLE
                }
            })
        }
    }

    /**
     * On failure only the loading dialog is dismissed, and the failed item is not counted toward
     * size.
     */
    override fun onRenderFail() {
        UIUtil.getInstance().dismissLoadingDialog()
    }



}
