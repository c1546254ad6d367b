/*
 * Shows an express ad inside a dialog that first shows the saving layout and, after a fixed delay,
 * the saved layout. showAd hands the container and dialog to TTAdUtils.loadExpressAd, then
 * schedules the switch to the saved state. The background and the close button both call
 * dismissIfReady. The dialog therefore cannot be closed by those taps until the delayed switch has
 * run. Nothing happens if the dialog is already showing, the activity is finishing, or
 * GoogleSubscriptionUtil reports a subscription.
 */
package com.raltanor.headline.utils

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.raltanor.common.dialog.BaseDialog
import com.raltanor.headportrait.R
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class TTAdLoadingDialog(private val activity: Activity) {
    private val tag = TTAdLoadingDialog::class.java.simpleName
    lateinit var dialog: BaseDialog
    lateinit var layoutBg: View
    lateinit var llSaved: LinearLayout
    lateinit var llSaving: LinearLayout
    lateinit var expressContainer: FrameLayout
    lateinit var btnClose: ImageView
    /**
     * False from each showAd until the 2000 ms delay fires; dismissIfReady ignores taps while it
     * is false.
     */
    private var adSaved = false

    init {
        initViews()
    }

    private fun initViews(){
        dialog = BaseDialog(activity, R.style.EmoticonDialogTips)
        dialog!!.setContentView(R.layout.tt_adloading)
        layoutBg = dialog.findViewById(R.id.layout_bg)
        llSaved = dialog!!.findViewById(R.id.llt_saved)
        llSaving = dialog!!.findViewById(R.id.llt_saving)
        btnClose = dialog.findViewById(R.id.btn_close)
        expressContainer = dialog.findViewById(R.id.express_container)
        layoutBg.setOnClickListener {
            dismissIfReady()
        }
        btnClose.setOnClickListener {
            dismissIfReady()
        }
    }


    fun showAd(ttan: TTAdNative?, ad: TTNativeExpressAd?) {
        //确保不是VIP
        if (!dialog!!.isShowing && !activity.isFinishing && !GoogleSubscriptionUtil.isSubscribed()) {
            // Reset on every show so a reopened dialog waits for its own delay, not a previous
            // one.
            adSaved = false
            TTAdUtils.loadExpressAd(activity, expressContainer, ttan, ad, dialog)
            llSaving.visibility = View.VISIBLE
            llSaved.visibility = View.GONE
            // Handler() with no looper binds to the calling thread's looper, so showAd must run on
            // a thread that has one, normally the main thread.
            Handler().postDelayed({ showSavedState() }, 2000)
        }
    }

    private fun showSavedState() {
        adSaved = true
        llSaving.visibility = View.GONE
        llSaved.visibility = View.VISIBLE
    }

    private fun dismissIfReady(){
        if (adSaved) dialog.dismiss()
    }
}
