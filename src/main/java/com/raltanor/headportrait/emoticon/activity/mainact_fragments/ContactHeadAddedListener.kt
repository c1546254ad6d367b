/*
 * Handles the result of adding a contact head to the normal list, doing all work on the UI thread.
 * Success shows a toast, marks the stored head as added and saves the contact heads at once, then
 * refreshes the adapter and runs the fragment's change check. Failure only shows a toast.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils
import com.raltanor.headportrait.utils.SystemBlackToast
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_avator_sync.HeadSynUtil
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.renders.local.HeadInfoBean

class ContactHeadAddedListener(val fragment:HeadManageFragment,val headInfoBean:HeadInfoBean):HeadSynUtil.Add2NormalListener {

    override fun onAdded(headInfo:HeadInfoBean) {
        ThreadUtils.runOnUiThread{
            SystemBlackToast(fragment.mainActivity, fragment.getString(R.string.contact_list_add_success))
            // The lookup uses the constructor's headInfoBean id, not the headInfo passed to
            // onAdded.
            HeadManagerContacts.getInstance().getHeadInfoByID(headInfoBean.headUID).isAddedToNormal=true
            HeadManagerContacts.getInstance().saveHeadInfosImiditly()
            fragment.adater.notifyDataSetChanged()
            fragment.checkIfChangedAndDeal()
        }
    }

    override fun onFail() {
        ThreadUtils.runOnUiThread{
            SystemBlackToast(fragment.mainActivity, fragment.getString(R.string.contact_list_add_fail))
        }
    }
}
