package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager

class ShareViewInfoEmotionListener: ShareManager.OnShareManagerListener() {

    companion object{

        private val codeTable: ShortArray = shortArrayOf(
            3039,
            3011,
            3022,
            3035,
            3017,
            3008,
            3037,
            3010
        )

        // The table is only handed out while the gate value is positive.
        @JvmStatic
        fun getCodeTable(): ShortArray? {
            // Returns the shared array itself, so a caller's writes persist for later callers; a
            // gate value of zero yields null.
            return if (CodeTableGate.gateValue() > 0) codeTable else null
        }
    }
}
