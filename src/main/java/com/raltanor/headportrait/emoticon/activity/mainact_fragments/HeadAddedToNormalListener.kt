/*
 * Reports the outcome of adding a head to the normal set back to HeadManageFragment. All UI work
 * is posted to the main activity's UI thread, so it runs there whatever thread calls back.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.HeadSynUtil
import com.raltanor.renders.local.HeadInfoBean

class HeadAddedToNormalListener(private val fragment:HeadManageFragment) : HeadSynUtil.Add2NormalListener {
    override fun onFail() {
        fragment.mainActivity.runOnUiThread { SystemBlackToast(fragment.mainActivity,fragment.getString(R.string.save_to_normal_fail)) }
    }

    override fun onAdded(headInfoBean2: HeadInfoBean) {
        // The toast, the list refresh and the change check run in this order within one UI-thread
        // task.
        fragment.mainActivity.runOnUiThread {
            SystemBlackToast(fragment.mainActivity,fragment.getString(R.string.save_to_normal_success))
            fragment.adater.notifyDataSetChanged()
            fragment.checkIfChangedAndDeal()
        }
    }

}
