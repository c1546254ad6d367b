/*
 * Handles adding a contact head to the normal list when the add is started during view setup,
 * posting both callbacks to the UI thread. Success shows a toast, refreshes the adapter and runs
 * the fragment's change check. Failure only shows a toast. Unlike ContactHeadAddedListener, it
 * marks and saves no stored head.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.HeadSynUtil
import com.raltanor.renders.local.HeadInfoBean

class InitViewAddContactListener(val fragment:HeadManageFragment):HeadSynUtil.Add2NormalListener {
    override fun onAdded(headInfo:HeadInfoBean) {
        ThreadUtils.runOnUiThread{
            SystemBlackToast(fragment.hostActivity, fragment.getString(R.string.contact_list_add_success))
            fragment.adater.notifyDataSetChanged()
            fragment.checkIfChangedAndDeal()
        }
    }

    override fun onFail() {
        ThreadUtils.runOnUiThread{
            SystemBlackToast(fragment.hostActivity, fragment.getString(R.string.contact_list_add_fail))
        }
    }
}
