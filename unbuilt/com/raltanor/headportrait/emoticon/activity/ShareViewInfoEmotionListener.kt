package com.raltanor.headportrait.emoticon.activity
import com.raltanor.headportrait.share.manager.ShareManager

// Share listener created by the cartoon share screen; it keeps a reference to that screen.
class ShareViewInfoEmotionListener(private val activity: ShareCartoonActivity) : ShareManager.OnShareManagerListener() {
    /**
     * One table shared by every listener instance rather than held per share screen.
     */
    companion object {
        private val codeTable = shortArrayOf(3039, 3011, 3022, 3035, 3017, 3008, 3037, 3010)
    }
}
