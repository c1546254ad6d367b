package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager

class ShareViewInfoListener : ShareManager.OnShareManagerListener() {

    companion object {
        private val codeTable = shortArrayOf(1705, 1717, 1720, 1709, 1727, 1718, 1707, 1716)

        // Hands out the table only while the gate reports a non-negative value.
        @JvmStatic
        fun getCodeTableByVer(): ShortArray? {
            val table = codeTable
            // Returns the shared array itself, so a caller's writes change it for every later
            // caller.
            return if (CodeTableGate.level() >= 0) table else null
        }
    }

}
