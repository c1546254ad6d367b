/*
 * Decorates another HeadSynManageListener for a contact's head download, forwarding each outcome
 * to it and then dismissing the shared loading dialog.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.common.loading.UIUtil
import com.raltanor.headportrait.aa_avator_sync.HeadSynManageListener
import com.raltanor.headportrait.aaheadmanage.ContactsBean
import com.raltanor.renders.local.HeadInfoBean

class ContactHeadDownloadListener(private val contactsBean: ContactsBean,private val listener:HeadSynManageListener):HeadSynManageListener {
    override fun onFail() {
        listener.onFail()
        UIUtil.getInstance().dismissLoadingDialog()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        // The head is attached before forwarding, so the wrapped listener already sees the contact
        // carrying the new head.
        contactsBean.setHeadInfoBean(headInfoBean)
        listener.onSuccess(headInfoBean)
        UIUtil.getInstance().dismissLoadingDialog()
    }

}
