package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager

/**
 * Keeps the activity reachable for as long as this listener lives.
 */
class ShareViewInfoListener internal constructor(internal val activity: ShareActivity3) : ShareManager.OnShareManagerListener() {

    companion object {
        /**
         * One copy shared by all instances; its elements stay writable.
         */
        private val keyCodes: ShortArray = shortArrayOf(
            1705, 1717, 1720, 1709, 1727, 1718, 1707, 1716
        )
    }
}
