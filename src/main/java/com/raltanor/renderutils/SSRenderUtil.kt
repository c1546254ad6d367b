package com.raltanor.renderutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.headportrait.changebody.head.HeadInfo
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.renders.RenderManager
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.MCThreadManager

object SSRenderUtil {

    /**
     * rendering (this is for image gif)
     *
     * @param context
     * @param renderBean animtion bean
     * @param isGif true is gif false is jpg or png
     * @param isAnimated true is animated
     * @param isRepeat if has animated
     * @param isNoBackground remove background when rendering
     * @param isCropped crop the head
     * @param isFull use full screen mode render. if false is use part screen mode render.
     * @param listener listener
     * @param heads add heads
     */
    private fun renderWithGifView4BG(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isCropped: Boolean, isFull: Boolean, listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?) {
        //View Finding
        val ssgifView = holder?.ssgifView

        //Cancel If Rendering Now
        if (ssgifView != null && ssgifView.tag != null) {
            // The tag holds the manager from the previous render on this view (set at 134).
            // Cancelling it first keeps an older render from finishing later and overwriting the
            // result of this one.
            val oldManage = ssgifView.tag as SSRenderManage
            oldManage.cancel()
        }

        //Add Loading Icon
        val progressView = holder?.progressView
        progressView?.visibility = View.VISIBLE

        //Create Render Manage
        val renderManage = SSRenderUtil.createRenderManageWithHeads(context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isFull, object : SSRenderManage.SSRenderManageListener {
            override fun onFail() {
                MCThreadManager.getMainHandler().post(Runnable {
                    showFailState(holder, listener, context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isCropped, isFull, heads)
                })
            }

            override fun onSuccess(path: String) {
                // The listener callbacks may arrive off the main thread, so every view change is
                // posted to the main handler. Posts run in order: progress is hidden, then the
                // image is set, then the listener is told. The listener therefore sees the view
                // already updated.
                MCThreadManager.getMainHandler().post(Runnable { hideFailAndProgress(holder) })

                if (holder?.ssgifView != null) {

                    // In cropped mode the file is decoded and faded on the callback thread and
                    // shown as a plain bitmap, not through a Fresco controller. Any animation in
                    // the file is therefore not played in the view.
                    if (isCropped) {
                        var bitmap: Bitmap? = BitmapFactory.decodeFile(path)
                        bitmap = cropHead(bitmap)
                        MCThreadManager.getMainHandler().post(Runnable { setGifBitmap(holder, bitmap) })
                    } else {
                        // This uses the view captured when the render started, while the check
                        // above reads it from the holder again.
                        MCThreadManager.getMainHandler().post(Runnable { loadGifFromPath(path, ssgifView) })
                    }
                }

                MCThreadManager.getMainHandler().post(Runnable { notifyRenderSuccess(listener, path) })
            }

            // Shows a still thumbnail before the full result arrives. onSuccess later replaces it
            // in the same view.
            override fun onThumOK(path: String) {
                if (holder?.ssgifView != null) {
                    var bitmap: Bitmap? = BitmapFactory.decodeFile(path)
                    if (isCropped) {
                        bitmap = cropHead(bitmap)
                    }
                    MCThreadManager.getMainHandler().post(Runnable { setThumbBitmap(holder, bitmap) })
                }
            }


            private fun showFailState(holder: SSRenderHolder?, listener: SSRenderUtilListener?, context: Context, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isCropped: Boolean, isFull: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
                val failView = holder?.failView
                failView?.visibility = View.VISIBLE
                val progress = holder?.progressView
                progress?.visibility = View.INVISIBLE
                // The click listener is replaced on each failure, so a tap starts exactly one
                // retry with the same arguments.
                holder?.failView?.setOnClickListener { v -> retryRender(holder, context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isCropped, isFull, listener, heads, v) }
                listener?.onRenderFail()
            }

            private fun retryRender(holder: SSRenderHolder?, context: Context, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isCropped: Boolean, isFull: Boolean, listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?, view: View) {
                val failView = holder?.failView
                failView?.visibility = android.view.View.INVISIBLE
                val progress = holder?.progressView
                progress?.visibility = android.view.View.VISIBLE
                // Starting again goes through the full path, so the manager stored in the tag for
                // this attempt is cancelled and replaced.
                renderWithGifView4BG(context, holder, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isCropped, isFull, listener, heads)
            }

            private fun hideFailAndProgress(holder: SSRenderHolder?) {
                val failView = holder?.failView
                failView?.visibility = android.view.View.INVISIBLE
                val progress = holder?.progressView
                progress?.visibility = android.view.View.INVISIBLE

            }

            private fun setGifBitmap(holder: SSRenderHolder?, bitmap: Bitmap?) {
                holder?.ssgifView?.setImageBitmap(bitmap)

            }

            private fun loadGifFromPath(path: String, view: SimpleDraweeView?) {
                // The same file path may be rewritten by a new render. Evicting it first makes
                // Fresco decode the file again instead of showing the cached image.
                Fresco.getImagePipeline().evictFromCache(Uri.parse("file://" + path))
                val controller = Fresco.newDraweeControllerBuilder()
                        .setAutoPlayAnimations(true)
                        .setOldController(view?.getController())
                        .setUri("file://" + path)
                        .build()
                view?.setController(controller)
            }

            private fun notifyRenderSuccess(listener: SSRenderUtilListener?, path: String) {
                listener?.onRenderSuc(path)
            }

            private fun setThumbBitmap(holder: SSRenderHolder?, bitmap: Bitmap?) {
                holder?.ssgifView?.setImageBitmap(bitmap)

            }
        }, heads)
        ssgifView?.setTag(renderManage)
    }

    private fun postHeadBitmap(head: HeadInfo?, bitmap: Bitmap) {
        MCThreadManager.getMainHandler().post { applyHeadBitmap(head, bitmap) }
    }

    /**
     * This must run on the main thread, where postHeadBitmap sends it. It recycles the head's
     * previous bitmap before replacing it. If there is no head, the new bitmap has no owner and is
     * recycled at once.
     */
    private fun applyHeadBitmap(head: HeadInfo?, bitmap: Bitmap) {
        if (head != null) {
            if (head.bitmap != null && !head.bitmap!!.isRecycled) {
                head.bitmap!!.recycle()
            }
            head.bitmap = bitmap
            head.setHidden(true)
        } else {
            bitmap.recycle()
        }
    }

    private fun cropHead(bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // Keeps a horizontally centred window, trimming 28.4% from each side, 16.45% from the top
        // and 25% from the bottom. For a 1000x1000 source, startX is 284, startY is 164, and the
        // crop is 432x585 (fractions truncated). A null input, for example an unreadable file,
        // stays null.
        val width = bitmap.width
        val height = bitmap.height
        val startX = width * 0.28400001f
        val startY = height * 0.1645f
        val cropWidth = width - startX - startX
        val cropHeight = height - startY - height * 0.25f
        val cropBitmap = Bitmap.createBitmap(bitmap, startX.toInt(), startY.toInt(), cropWidth.toInt(), cropHeight.toInt(), null, false)
        return applyBottomFade(cropBitmap)
    }

    public fun cacheHeadIcon(headUID: String, resFilename: String, ishas: Boolean, buffer: Boolean, showView: ImageView, head: HeadInfo?) {
        // When no render manager exists for this surface id, nothing is cached and the head is
        // never updated.
        RenderManager.Instance("CACHE_SURFACE_ID")?.let {
            HeadManager.getInstance().cacheHeadIcon(it, headUID, resFilename,ishas, buffer, showView) { postHeadBitmap(head,it) }
        }
    }

    /**
     * Fades the bottom 6% of rows linearly towards transparent and returns a new ARGB_8888 bitmap;
     * the source is left as it is. For height 585, editHeight is 35 and each row loses about
     * 2.857% alpha. The first faded row gets 255, and the last gets 2*255/100 = 5.
     */
    fun applyBottomFade(sourceImg: Bitmap): Bitmap {
        val width = sourceImg.width
        val height = sourceImg.height
        val pixels = IntArray(width * height)
        val editHeight = (height * 0.06f).toInt()
        val editPixels = editHeight * width
        val editedPixels = IntArray(editPixels)
        sourceImg.getPixels(pixels, 0, sourceImg.width, 0, 0, sourceImg.width, sourceImg.height)
        val unitAlphaValue = 100f / editHeight
        // Starting at size - editPixels is the first pixel of row height - editHeight, so the
        // check on h always passes inside this loop. When height is under 17, editHeight is 0 and
        // the loop does not run.
        for (x in pixels.size - editPixels until pixels.size) {
            val h = x / sourceImg.width
            if (h >= height - editHeight) {
                val a = Color.alpha(pixels[x])
                // Fully transparent pixels stay transparent. Every other pixel keeps its RGB and
                // only has its alpha replaced, not scaled.
                if (a != 0) {
                    val newAlphaValue = (100 - unitAlphaValue * (h - (height - editHeight))).toInt() * 255 / 100
                    pixels[x] = (newAlphaValue shl 24) or (pixels[x] and 0x00FFFFFF)
                }
            }
        }
        return Bitmap.createBitmap(pixels, sourceImg.width, sourceImg.height, Bitmap.Config.ARGB_8888)
    }

    /**
     * creating a new render
     *
     * @param context
     * @param renderBean
     * @param listener
     * @param isGif
     * @param isAnimated
     * @param isRepeat
     */
    fun createRenderManage(context: Context, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isFull: Boolean, listener: SSRenderManage.SSRenderManageListener): SSRenderManage {
        val manage = SSRenderManage()
        manage.renderOrLoad(context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isFull, listener, null)
        return manage
    }

    /**
     * creating a new render with heads
     *
     * @param context
     * @param renderBean
     * @param listener
     * @param isGif
     * @param isAnimated
     * @param isRepeat
     * @param heads
     */
    fun createRenderManageWithHeads(context: Context, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isFull: Boolean, listener: SSRenderManage.SSRenderManageListener, heads: java.util.ArrayList<HeadInfoBean>?): SSRenderManage {
        val manage = SSRenderManage()
        manage.renderOrLoad(context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isFull, listener, heads)
        return manage
    }

    /**
     * rendering
     *
     * @param context
     * @param renderBean
     * @param listener
     * @param isAnimated
     * @param isRepeat
     */
    fun renderStatic(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isAnimated: Boolean, isRepeat: Boolean) {
        renderWithFlags(context, holder, renderBean, false, isAnimated, isRepeat, true, false, listener)
    }

    fun renderStaticWithHeads(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isAnimated: Boolean, isRepeat: Boolean, heads:java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, false, isAnimated, isRepeat, false, false, listener, heads)
    }

    fun renderPreview(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        // isCropped is set, so the preview result goes through cropHead and applyBottomFade.
        renderWithFlags(context, holder, renderBean,false, true, false, false, true, listener)
    }

    /**
     * rendering (this is for image gif)
     *
     * @param context
     * @param holder show view,include the failView,progressView
     * @param renderBean animtion bean
     * @param isAnimated true is animated
     * @param isRepeat if has animated
     * @param listener listener
     */
    fun renderGif(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isAnimated: Boolean, isRepeat: Boolean) {
        renderWithFlags(context, holder, renderBean, true, isAnimated, isRepeat, true, false, listener)
    }

    /**
     * rendering
     *
     * @param context
     * @param holder show view,include the failView,progressView
     * @param renderBean animtion bean
     * @param listener listener
     * @param heads heads
     */
    fun renderGifWithHeads(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, heads:java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, true, true, true, true, false, listener, heads)
    }

    /**
     * rendering (this is for image gif)
     *
     * @param context
     * @param holder show view,include the failView,progressView
     * @param renderBean animation bean
     * @param listener listener
     * @param isRepeat animation's repeat
     */
    fun renderGifOnce(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isRepeat: Boolean) {
        renderWithFlags(context, holder, renderBean, true, false, isRepeat, false, false, listener)
    }

    /**
     * rendering (this is for image gif)
     *
     * @param context
     * @param holder show view,include the failView,progressView
     * @param renderBean animation bean
     * @param listener listener
     * @param isRepeat animation's repeat
     * @param heads animation's heads
     */
    fun renderGifOnceWithHeads(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isRepeat: Boolean, heads:java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, true, false, isRepeat, false, false, listener, heads)
    }

    /**
     * gifView reset once rendering　(always isNoBackground = true)
     *
     * @param context
     * @param holder show view,include the failView,progressView
     * @param renderBean animation bean
     * @param listener listener
     * @param isRepeat animation's repeat
     */
    fun renderGifReset(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isRepeat: Boolean) {
        // Resets the bean to index 1 before rendering. isGif is true for every renderType except
        // 2.
        renderBean.index = 1
        renderWithGifView4BG(context, holder, renderBean, renderBean.renderType != 2, true, isRepeat, true, false, false, listener, null)
    }

    /**
     * gifView reset once rendering　(always isNoBackground = true)
     *
     * @param context
     * @param holder show view,include the failView,progressView
     * @param renderBean animation bean
     * @param listener listener
     * @param isRepeat animation's repeat
     * @param heads heads
     */
    fun renderGifResetWithHeads(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isRepeat: Boolean, heads:java.util.ArrayList<HeadInfoBean>?) {
        renderBean.index = 1
        renderWithGifView4BG(context, holder, renderBean, renderBean.renderType != 2, true, isRepeat, true, false, false, listener, heads)
    }

    /**
     * If you only need to becomes dynamic, that is called
     *
     * @param context
     * @param holder
     * @param renderBean
     * @param listener
     */
    fun renderGifAnimated(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderWithFlags(context, holder, renderBean, true, true, false, true, false, listener)
    }

    fun renderStaticPreview(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?){
        renderWithFlags(context, holder, renderBean, false, true, false, false, false, listener)
    }

    /**
     * Always renders in full mode (isFull true), with no extra heads.
     */
    fun renderWithFlags(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isCropped: Boolean, listener: SSRenderUtilListener?){
        renderWithGifView4BG(context, holder, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isCropped, true, listener, null)
    }

    /**
     * Same as renderWithFlags, but the given heads are passed on to the render manager.
     */
    fun renderWithFlagsAndHeads(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isCropped: Boolean, listener: SSRenderUtilListener?, heads:java.util.ArrayList<HeadInfoBean>?){
        renderWithGifView4BG(context, holder, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isCropped, true, listener, heads)
    }
    /** The object under the name the Java screens reach it by. */
    @JvmField
    val instance = this

    // The entry points the screens render by: each is one of the flag sets above.

    /** A resource as it lists: animated and repeating when it has a GIF, without background. */
    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderWithFlags(context, holder, renderBean, renderBean.hasGif, true, true, true, false, listener)
    }

    /**
     * The share dialog's preview, drawn as render draws it: the manager renders whenever nothing
     * is cached and has no watermark of its own, so forceRender and withLogo change nothing here.
     */
    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, forceRender: Boolean, withLogo: Boolean) {
        render(context, holder, renderBean, listener)
    }

    /** As render, with the heads the screen chose; isShowGif renders the GIF. */
    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, resetHeadData: Boolean, isShowGif: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, isShowGif, true, true, true, false, listener, heads)
    }

    /** Without a view: the manager reports the rendered file. */
    fun render(context: Context, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isFull: Boolean, listener: SSRenderManage.SSRenderManageListener): SSRenderManage {
        return createRenderManage(context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isFull, listener)
    }

    fun renderEmoticon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, listener)
    }

    fun renderEmoticon(context: Context, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isFull: Boolean, listener: SSRenderManage.SSRenderManageListener): SSRenderManage {
        return createRenderManage(context, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isFull, listener)
    }

    fun renderCartoon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, listener)
    }

    fun renderCartoonItem(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, listener)
    }

    fun renderKeyboardItem(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, listener)
    }

    fun renderInto(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, listener)
    }

    fun loadEmoticon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, listener)
    }

    /** A still picture with its background, as the store and the save dialog use it. */
    fun renderNormal(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderWithFlags(context, holder, renderBean, false, false, false, false, false, listener)
    }

    fun renderPicture(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderNormal(context, holder, renderBean, listener)
    }

    /** For the camera's edit screen: a still with its background, or the GIF when saved as a video. */
    fun renderForCamera(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderWithFlags(context, holder, renderBean, renderBean.isVideo, false, false, false, false, listener)
    }

    fun renderForCamera(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isShowGif: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, isShowGif, false, false, false, false, listener, heads)
    }

    /** The full-size render a save or an HD share needs: the GIF when saved as a video. */
    fun renderHD(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderWithFlags(context, holder, renderBean, renderBean.isVideo, false, false, false, false, listener)
    }

    fun renderHD(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, renderBean.isVideo, false, false, false, false, listener, heads)
    }

    fun renderHd(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?) {
        renderHD(context, holder, renderBean, listener)
    }

    /** The share screen's preview with the heads it shows. */
    fun renderPreview(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isWatermark: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, false, true, false, false, true, listener, heads)
    }

    /** The store's forms: a cartoon or a picture with the heads chosen, and a GIF with every flag given. */
    fun renderCartoon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, false, false, false, false, false, listener, heads)
    }

    fun renderPicture(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, listener: SSRenderUtilListener?, isShowGif: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, isShowGif, false, false, false, false, listener, heads)
    }

    fun renderGif(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, isGif: Boolean, isAnimated: Boolean, isRepeat: Boolean, isNoBackground: Boolean, isCropped: Boolean, listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?) {
        renderWithFlagsAndHeads(context, holder, renderBean, isGif, isAnimated, isRepeat, isNoBackground, isCropped, listener, heads)
    }

    fun loadHeadIcon(headUID: String, resFilename: String, ishas: Boolean, buffer: Boolean, showView: ImageView, head: HeadInfo?) {
        cacheHeadIcon(headUID, resFilename, ishas, buffer, showView, head)
    }

    fun loadImage(headUID: String, resFilename: String, ishas: Boolean, buffer: Boolean, showView: ImageView, head: HeadInfo?) {
        cacheHeadIcon(headUID, resFilename, ishas, buffer, showView, head)
    }

    /**
     * Every view is optional; a null view is skipped and the render still runs and reports to the
     * listener.
     */
    interface SSRenderHolder {
        val failView:View?
        val progressView:View?
        val ssgifView:SimpleDraweeView?
    }

    /**
     * Both callbacks are delivered on the main thread through the main handler.
     */
    interface SSRenderUtilListener {
        fun onRenderSuc(path: String)
        fun onRenderFail()

    }
}
