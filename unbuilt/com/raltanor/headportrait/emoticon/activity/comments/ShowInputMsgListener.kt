package com.raltanor.headportrait.emoticon.activity.comments

// Listener for text sent from the comment input dialog of CommentListActivity.
class ShowInputMsgListener internal constructor(internal val activity: CommentListActivity) : InputTextMsgDialog.OnTextSendListener {

    /**
     * One array shared by every listener instance, created once when the class is first used.
     */
    companion object {
        // Encoded string data.
        private val encodedText = shortArrayOf(2867, 2861, 2873, 2502, 2522, 2518, 2524, 2516, 2521, 2556, 2497, 2512, 2520)
    }
}
