package com.raltanor.renderutils

import android.content.Context
import android.view.View
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.MCThreadManager

/**
 * Renders a cartoon to a full-size JPEG for saving, through SSRenderManageSaveJpg, with the logo
 * (watermark) when asked, and reports the file on the main thread.
 */
object SSRenderUtilSaveJpg {
    fun saveJpg(context: Context, holder: SSRenderUtil.SSRenderHolder?, renderBean: SSRenderBean?, listener: SSRenderUtilListener?,
                withLogo: Boolean, heads: java.util.ArrayList<HeadInfoBean>?) {
        if (renderBean == null) return
        holder?.progressView?.visibility = View.VISIBLE
        holder?.failView?.visibility = View.GONE
        SSRenderManageSaveJpg().render(context, renderBean, true, false, withLogo, false, true, object : SSRenderManageSaveJpg.SSRenderManageListener {
            override fun onThumOK(path: String) {
            }

            override fun onSuccess(path: String) {
                MCThreadManager.getMainHandler().post {
                    holder?.progressView?.visibility = View.GONE
                    listener?.onRenderSuc(path)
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

    /** The HD picture a purchase gives: without the logo. */
    fun saveHDJpg(context: Context, holder: SSRenderUtil.SSRenderHolder?, renderBean: SSRenderBean?, listener: SSRenderUtilListener?,
                  heads: java.util.ArrayList<HeadInfoBean>?) {
        saveJpg(context, holder, renderBean, listener, false, heads)
    }

    interface SSRenderUtilListener {
        fun onRenderSuc(path: String)
        fun onRenderFail()
    }
}
