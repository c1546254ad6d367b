package com.raltanor.renderutils

import android.content.Context
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.MCThreadManager

/**
 * Renders through SSRenderManageNew, which takes a comic style with each call: the screens pass
 * 10 plus an item's index for a post's items, 1 for the comic list and 2 for the daily list.
 * Holders and listeners are those of SSRenderUtil.
 */
object SSRenderUtilNew {

    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, listener, false, null)
    }

    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, withLogo: Boolean, heads: ArrayList<HeadInfoBean>?) {
        renderWith(context, holder, renderBean, false, comicStyle, listener, withLogo, heads)
    }

    /** The full-size render a save or an HD share needs. */
    fun renderHD(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, withLogo: Boolean, heads: ArrayList<HeadInfoBean>?) {
        renderWith(context, holder, renderBean, true, comicStyle, listener, withLogo, heads)
    }

    fun renderComic(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, listener)
    }

    fun renderGif(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, listener)
    }

    fun renderEmoticon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, listener)
    }

    private fun renderWith(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, fullSize: Boolean, comicStyle: Int, listener: SSRenderUtilListener?, withLogo: Boolean, heads: ArrayList<HeadInfoBean>?) {
        // A render still running on this view is cancelled, so it can't overwrite this one.
        (holder?.ssgifView?.tag as? SSRenderManageNew)?.cancel()
        holder?.failView?.visibility = View.INVISIBLE
        holder?.progressView?.visibility = View.VISIBLE
        val manage = SSRenderManageNew()
        holder?.ssgifView?.tag = manage
        manage.render(context, renderBean, fullSize, false, withLogo, false, true, comicStyle, object : SSRenderManageNew.SSRenderManageListener {
            override fun onThumOK(thumbFilePath: String) {}

            override fun onSuccess(filePath: String) {
                MCThreadManager.getMainHandler().post {
                    holder?.progressView?.visibility = View.INVISIBLE
                    holder?.ssgifView?.setController(Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true)
                            .setOldController(holder.ssgifView?.controller).setUri(Uri.parse("file://$filePath")).build())
                    listener?.onRenderSuc(filePath)
                }
            }

            override fun onFail() {
                MCThreadManager.getMainHandler().post {
                    holder?.progressView?.visibility = View.INVISIBLE
                    holder?.failView?.visibility = View.VISIBLE
                    listener?.onRenderFail()
                }
            }
        }, heads)
    }

    interface SSRenderHolder : SSRenderUtil.SSRenderHolder

    interface SSRenderUtilListener : SSRenderUtil.SSRenderUtilListener
}
