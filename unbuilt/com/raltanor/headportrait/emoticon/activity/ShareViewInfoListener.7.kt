package com.raltanor.headportrait.emoticon.activity

import com.raltanor.headportrait.share.manager.ShareManager

class ShareViewInfoListener(private val activity: ShareDetailsActivity) : ShareManager.OnShareManagerListener() {

    companion object {
        // Returns the enclosing activity of the given listener while the guard value is negative, otherwise null.
        @JvmStatic
        fun outerActivity(listener: Any?): ShareDetailsActivity? {
            // When the guard is negative, a null or differently-typed listener makes this cast
            // throw. Otherwise the listener is never read.
            return if (BranchGuard.value() < 0) (listener as ShareViewInfoListener).activity else null
        }
    }
}
