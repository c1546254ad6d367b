package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem


// Listener for text sent from the comment input dialog of CommentListActivity.
class ShowInputMsgListener(internal val activity: CommentListActivity) : InputTextMsgDialog.OnTextSendListener {
    /**
     * One array shared by every listener instance, created once when the class is first used.
     */
    
    /**
     * Callable from Java as a static method.
     */
    
    companion object {
        // Encoded string data.
        private val encodedText = shortArrayOf(2867, 2861, 2873, 2502, 2522, 2518, 2524, 2516, 2521, 2556, 2497, 2512, 2520)
    

        //获得准备回复的社会化事件的id
        // Returns the id of the given social item while the reply status is non-negative, else 0.
        @JvmStatic
        fun getReplySocialID(item: Any?): Int {
            // The item is cast to SocialItem only when reply status is non-negative, so it may be
            // anything otherwise.
            return if (tlistManager.getReplyStatus() >= 0)
                (item as SocialItem).id
            else
                0
        }
    
    }
}
