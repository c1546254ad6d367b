/*
 * Reports the outcome of adding a contact's head to the normal set, with both outcomes showing a
 * toast on activity_2's UI thread. Success also marks the contact head as added in
 * HeadManagerContacts, persists that store, refreshes the fragment's adapter and runs
 * checkIfChangedAndDeal.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.HeadSynUtil
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.renders.local.HeadInfoBean

class ContactHeadAdd2NormalListener(private val fragment: HeadManageFragment, private val headInfoBean: HeadInfoBean) :
    HeadSynUtil.Add2NormalListener {
    override fun onFail() {
        fragment.activity_2.runOnUiThread {
            SystemBlackToast(
                fragment.activity_2,
                fragment.getString(R.string.save_to_normal_fail)
            )
        }
    }

    override fun onAdded(headInfoBean2: HeadInfoBean) {
        fragment.activity_2.runOnUiThread {
            SystemBlackToast(
                fragment.activity_2,
                fragment.getString(R.string.save_to_normal_success)
            )
            // The flag is set on the entry found by this listener's own headUID, not on
            // headInfoBean2, and is persisted straight after.
            HeadManagerContacts.getInstance().getHeadInfoByID(this.headInfoBean.headUID).isAddedToNormal =
                true
            HeadManagerContacts.getInstance().saveHeadInfosImiditly()
            fragment.adater.notifyDataSetChanged()
            fragment.checkIfChangedAndDeal()
        }
    }

}
