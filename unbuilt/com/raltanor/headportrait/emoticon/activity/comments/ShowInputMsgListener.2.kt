package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem

// Text-send listener used by showInputMsg in CommentListActivity.
class ShowInputMsgListener : InputTextMsgDialog.OnTextSendListener {

    /**
     * Callable from Java as a static method.
     */
    companion object {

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
