/*
 * Shows a transparent dialog that opens on a "saving" panel and switches to a "saved" panel after
 * two seconds. Taps on the background or close button dismiss it only after that switch. The
 * constructor inflates the layout and binds the views once, so show2 can be called again on the
 * same instance. Nothing is shown when the activity is finishing or the user is subscribed.
 */
package com.raltanor.headportrait.emoticon.dialog

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.raltanor.common.dialog.BaseDialog
import com.raltanor.headportrait.R
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class SSAdLoadingDialog(private val activity: Activity) {
    private val tag = SSAdLoadingDialog::class.java.simpleName
    lateinit var dialog: BaseDialog
    lateinit var layout_bg: View
    lateinit var llt_saved: LinearLayout
    lateinit var llt_saving: LinearLayout
    lateinit var fbView: LinearLayout
    lateinit var btn_close: ImageView
    /**
     * Gates dismissal: false while the saving panel is visible, and set true only by
     * showSavedState when the delay ends.
     */
    private var saved = false

    init {
        initViews()
    }

    private fun dismissIfShowing() {
        if (saved) {
            dialog.dismiss()
        }
    }

    private fun initViews() {
        // Runs from init, so every lateinit view is bound before any public method can read it.
        dialog = BaseDialog(activity, R.style.TransparentProgressDialog)
        dialog.setContentView(R.layout.screenshot_dialog)
        layout_bg = dialog.findViewById(R.id.layout_bg)
        llt_saved = dialog.findViewById(R.id.llt_saved)
        llt_saving = dialog.findViewById(R.id.llt_saving)
        btn_close = dialog.findViewById(R.id.btn_close)
        fbView = dialog.findViewById(R.id.fbview)
        // Both listeners go through dismissIfShowing, so taps during the first two seconds are
        // ignored.
        layout_bg.setOnClickListener {
            dismissIfShowing()
        }
        btn_close.setOnClickListener {
            dismissIfShowing()
        }
    }

    private fun showSavedState() {
        saved = true
        llt_saving.visibility = View.GONE
        llt_saved.visibility = View.VISIBLE
    }

    fun show2 () {
        // The early return stops a second call from resetting saved and queuing another delayed
        // switch.
        if (dialog.isShowing) {
            return
        }
        if (!activity.isFinishing && !GoogleSubscriptionUtil.isSubscribed()) {
            // Reset for reuse, because an earlier show left saved true and the saved panel
            // visible.
            saved = false
            llt_saving.visibility = View.VISIBLE
            llt_saved.visibility = View.GONE
            dialog.show()
            // Handler() uses the calling thread's looper, so show2 must run on a looper thread
            // such as the main thread.
            Handler().postDelayed({
                showSavedState()
            }, 2000)
        }
    }
}
