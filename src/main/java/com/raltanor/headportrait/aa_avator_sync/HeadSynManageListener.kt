/*
 * Callback for a share download: the imported head on success, or a failure without detail.
 */
package com.raltanor.headportrait.aa_avator_sync

import com.raltanor.renders.local.HeadInfoBean

interface HeadSynManageListener {
    fun onSuccess(headInfoBean: HeadInfoBean)
    fun onFail()
}
