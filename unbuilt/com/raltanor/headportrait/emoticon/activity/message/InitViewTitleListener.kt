package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar

class InitViewTitleListener : CustomToolbar.TitleOnClickListener {

    companion object {
        // Returns the code table when the lookup index is negative, otherwise null.
        @JvmStatic
        fun findCodeTable(): ShortArray? {
            // An index of exactly zero counts as non-negative, so it returns null.
            if (CodeLookup.lookupIndex() < 0) {
                return codeTable
            }
            else
                return null

        }
    }
}
