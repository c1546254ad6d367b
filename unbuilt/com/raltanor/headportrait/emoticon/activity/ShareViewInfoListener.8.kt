package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager

class ShareViewInfoListener : ShareManager.OnShareManagerListener() {

    companion object {
        private val shortCodes: ShortArray = shortArrayOf(776, 788, 793, 780, 798, 791, 778, 789)

        // The table is only handed out while the check reports a non-negative state.
        @JvmStatic
        fun findShortCodes(): ShortArray? {
            val s0: Boolean = AccessCheck.state() >= 0
            if (s0) {
                // The same array instance is returned on every call, so a caller's writes change
                // it for all later callers.
                return shortCodes
            }
            return null
        }
    }
}
