package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.emoticon.util.SSEmoticonSaveFormatUtil

class SaveMovListener : SSEmoticonSaveFormatUtil.PlatformSaveListener {

    companion object {
        /**
         * Returned as this same instance, so a caller writing into it changes every later result.
         */
        private val encodedShorts: ShortArray = shortArrayOf(801, 829, 828, 806, 881, 869)

        // Hands out the encoded array only while the gate value is positive.
        @JvmStatic
        fun platformCodes(): ShortArray? =
            if (ShortArrayGate.gateValue() > 0) encodedShorts
            else null
    }

}
