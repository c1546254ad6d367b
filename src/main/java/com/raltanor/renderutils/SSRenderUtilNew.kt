package com.raltanor.renderutils

import android.content.Context
import android.net.Uri
import android.view.View
import com.facebook.drawee.view.SimpleDraweeView
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.MCThreadManager

/**
 * Renders a resource in a comic style (the style number the callers pass: 1, 2, or 10 plus the
 * resource's index in a post) through SSRenderManageNew, into the holder's views when one is
 * given, and reports the rendered file on the main thread.
 */
object SSRenderUtilNew {
    @JvmField
    val instance = this

    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, false, listener, null)
    }

    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?) {
        render(context, holder, renderBean, comicStyle, false, listener, heads)
    }

    /** A post's item with the heads chosen for it; withLogo adds the watermark. */
    fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, withLogo: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        render(context, holder, renderBean, comicStyle, false, listener, heads, withLogo)
    }

    /** The full-size render of a save or an HD share. */
    fun renderHD(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, true, listener, null)
    }

    fun renderHD(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, withLogo: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        render(context, holder, renderBean, comicStyle, true, listener, heads, withLogo)
    }

    fun renderComic(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, false, listener, null)
    }

    fun renderEmoticon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, false, listener, null)
    }

    /**
     * The lists' forms: withLogo (a non-subscriber's render) adds the watermark; the animated
     * form an effect asks for is the bean's own, which the manager picks.
     */
    fun renderComic(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, withLogo: Boolean) {
        render(context, holder, renderBean, comicStyle, false, listener, null, withLogo)
    }

    fun renderEmoticon(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, effect: Boolean, withLogo: Boolean) {
        render(context, holder, renderBean, comicStyle, false, listener, null, withLogo)
    }

    fun renderGif(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?, effect: Boolean, withLogo: Boolean) {
        render(context, holder, renderBean, comicStyle, false, listener, null, withLogo)
    }

    fun renderGif(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, listener: SSRenderUtilListener?) {
        render(context, holder, renderBean, comicStyle, false, listener, null)
    }

    private fun render(context: Context, holder: SSRenderHolder?, renderBean: SSRenderBean, comicStyle: Int, fullSize: Boolean,
                       listener: SSRenderUtilListener?, heads: java.util.ArrayList<HeadInfoBean>?, withLogo: Boolean = false) {
        holder?.progressView?.visibility = View.VISIBLE
        holder?.failView?.visibility = View.GONE
        SSRenderManageNew().render(context, renderBean, fullSize, false, withLogo, false, true, comicStyle, object : SSRenderManageNew.SSRenderManageListener {
            override fun onThumOK(thumbFilePath: String) {
            }

            override fun onSuccess(filePath: String) {
                MCThreadManager.getMainHandler().post {
                    holder?.progressView?.visibility = View.GONE
                    holder?.ssgifView?.setImageURI(Uri.parse("file://$filePath"))
                    listener?.onRenderSuc(filePath)
                }
            }

            override fun onFail() {
                MCThreadManager.getMainHandler().post {
                    holder?.progressView?.visibility = View.GONE
                    holder?.failView?.visibility = View.VISIBLE
                    listener?.onRenderFail()
                }
            }
        }, heads)
    }

    interface SSRenderHolder {
        val failView: View?
        val progressView: View?
        val ssgifView: SimpleDraweeView?
    }

    interface SSRenderUtilListener {
        fun onRenderSuc(path: String)
        fun onRenderFail()
    }
}
