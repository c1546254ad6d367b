/*
 * Works like the plain save dialog but inflates the banner variant of the screenshot layout and
 * offers only the text-taking show method. That layout must contain every id looked up in
 * initViews. Taps on the background or close button dismiss at once, and the show method returns
 * true only when it opened the dialog.
 */
package com.raltanor.headportrait.emoticon.dialog

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.raltanor.common.dialog.BaseDialog
import com.raltanor.headportrait.R
import com.raltanor.headportrait.utils.GoogleSubscriptionUtil

class SSAdSaveDialog4Banner(private val activity: Activity) {
    private val tag = SSAdSaveDialog4Banner::class.java.simpleName
    lateinit var dialog: BaseDialog
    lateinit var layout_bg: View
    lateinit var llt_saved: LinearLayout
    lateinit var llt_saving: LinearLayout
    lateinit var titlesLayout: RelativeLayout
    lateinit var fbView: LinearLayout
    lateinit var btn_close: ImageView
    lateinit var tv_saved: TextView

    init {
        initViews()
    }

    private fun dismiss3() {
        dialog.dismiss()
    }

    private fun initViews() {
        dialog = BaseDialog(activity, R.style.TransparentProgressDialog)
        dialog.setContentView(R.layout.screenshot_dialog4banner)
        layout_bg = dialog.findViewById(R.id.layout_bg)
        titlesLayout = dialog.findViewById(R.id.rlt_titles)
        llt_saved = dialog.findViewById(R.id.llt_saved)
        llt_saving = dialog.findViewById(R.id.llt_saving)
        btn_close = dialog.findViewById(R.id.btn_close)
        fbView = dialog.findViewById(R.id.fbview)
        tv_saved = dialog.findViewById(R.id.tv_saved)
        // This is the default label. A non-null txt replaces it, and the replacement persists
        // across later calls that pass null.
        tv_saved.text = activity.getString(R.string.premium_btn_subscription)
        layout_bg.setOnClickListener {
            dismiss3()
        }
        btn_close.setOnClickListener {
            dismiss3()
        }
    }

    /**
     * @return success
     */
    fun showDialogWithText(txt: String?): Boolean {
        // False means nothing was changed: the dialog was already open, the activity was
        // finishing, or the user is subscribed.
        if (!dialog.isShowing) {
            if (!activity.isFinishing&&!GoogleSubscriptionUtil.isSubscribed()) {
                txt?.let {
                    tv_saved.text = txt
                }
                // Forces the saved panel visible and hides the saving panel, so the dialog never
                // opens in a loading state.
                llt_saving.visibility = View.GONE
                llt_saved.visibility = View.VISIBLE
                dialog.show()
                return true
            }
        }
        return false
    }
}
