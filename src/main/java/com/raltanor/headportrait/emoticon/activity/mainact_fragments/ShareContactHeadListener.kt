/*
 * After a contact's head sync, passes the synced head to the fragment's shareHead, or calls
 * showSynFail on failure; it does not touch the loading dialog.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.aa_avator_sync.HeadSynManageListener
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.utils.Print

class ShareContactHeadListener(val fragment: HeadManageFragment) : HeadSynManageListener {
    override fun onFail() {
        fragment.showSynFail()
    }

    override fun onSuccess(headInfoBean: HeadInfoBean) {
        Print.d("sqc","checkAndDownLoadHead  : suc")
        fragment.shareHead(headInfoBean)
    }

}
