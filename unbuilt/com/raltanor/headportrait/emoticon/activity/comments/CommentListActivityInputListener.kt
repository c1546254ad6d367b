package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItem

class CommentListActivityInputListener: InputTextMsgDialog.OnTextSendListener{

    companion object {
        // Yields the activity's social item only while the control flag is not positive
        @JvmStatic
        fun socialItemOf(o: Any?): SocialItem? {
            return if (ControlFlags.flag() <= 0)
                // A null argument passes the cast as null; any other non-activity object throws
                // ClassCastException here.
                CommentListActivity.accessSocialItem(o as CommentListActivity?)
            else
                null
        }
    }
}
