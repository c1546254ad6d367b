/*
 * Builds explicit intents that open the cartoon or emoticon share screen, packing the bean, show
 * path and flags as extras under fixed string keys that the receiving activity must read back
 * exactly. The shorter overloads forward to the full versions with defaults. The origin and HD
 * path extras are added only when non-null, so the receiver finds them absent rather than null.
 */
package com.raltanor.headportrait.emoticon.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonBean
import com.raltanor.renderutils.SSRenderBean

object CShareActUtil {

    /**
     * Launches through BaseActivity.startActivityNoInterstitial, so the activity passed in must be
     * a BaseActivity or the cast throws ClassCastException.
     */
    fun openCartoonShareAct(activity: Activity, bean: SSRenderBean, showpath: String, hashd: Boolean,
                            hasUnLock: Boolean,
                            openorigin: String?, hdPath: String?,
                            v: View?) {
        val intent = Intent(activity, CartoonShareActivity::class.java)
        intent.putExtra("cartoonbean", bean)
        intent.putExtra("showpath", showpath)
        intent.putExtra("hashd", hashd)
        intent.putExtra("hasUnlock", hasUnLock)
        if (openorigin != null) {
            intent.putExtra("openorigin", openorigin)
        }
        if (hdPath != null) {
            intent.putExtra("hdPath", hdPath)
        }
        (activity as BaseActivity).startActivityNoInterstitial(intent)
    }

    fun openCartoonShareAct1(context: Activity, bean: SSRenderBean,
                             showpath: String, hashd: Boolean,

                             openorigin: String?, hdPath: String?) {
        // Forwards with hasUnLock false and no view.
        openCartoonShareAct(context, bean, showpath, hashd, false, openorigin, hdPath, null)
    }

    fun openEmoticonShareAct(context: Activity, bean: UIEmoticonBean,
                             openorigin: String?) {
        // Forwards with an empty show path and isShare false.
        openEmoticonShareAct(context, bean, "", false, openorigin, null)
    }

    fun openEmoticonShareAct(activity: Activity, bean: UIEmoticonBean,
                             showpath: String, isShare: Boolean,
                             openorigin: String?, v: View?) {
        val intent = Intent(activity, EmotionShareActivity::class.java)
        intent.putExtra("bean", bean)
        intent.putExtra("isShare", isShare)
        intent.putExtra("showpath", showpath)
        if (openorigin != null) {
            intent.putExtra("openorigin", openorigin)
        }
        // Unlike the cartoon path, this uses plain startActivity, so any Activity works here.
        activity.startActivity(intent)
    }
}
