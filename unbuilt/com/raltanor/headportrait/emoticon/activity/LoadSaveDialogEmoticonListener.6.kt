package com.raltanor.headportrait.emoticon.activity

import com.raltanor.renderutils.SSRenderUtil

class LoadSaveDialogEmoticonListener : SSRenderUtil.SSRenderUtilListener {

    companion object {

        // Returns the code table when the source table has entries, otherwise null.
        @JvmStatic
        fun getCodeTable(): ShortArray? =
            if (sourceTable.countEntries() > 0) codeTable else null
    }

}
