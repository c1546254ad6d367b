/*
 * Callbacks for a save action and for a picked ViewInfo, which the implementer receives.
 */
package com.raltanor.headportrait.emoticon.adapter

import com.raltanor.headportrait.share.view.ViewInfo

interface ShareAdapter3Listener {
    fun onClickSave()
    fun onClickViewInfo(viewInfo: ViewInfo)
}
