/*
 * Supplies a fixed HeadInfoBean to DressingDataManager through its DressingInterface.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import com.raltanor.headportrait.dressing.listener.DressingDataManager
import com.raltanor.renders.local.HeadInfoBean

class DressingHeadCallback(private val headInfoBean: HeadInfoBean) : DressingDataManager.DressingInterface {
    fun setNotSaved(notSaved: Boolean) {
    }

    /**
     * Returns the same instance given at construction, so edits made through the interface change
     * the caller's bean.
     */
    override fun getHeadInfoBean(): HeadInfoBean {
        return headInfoBean
    }

}
