package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem

/**
 * Forwards the adapter's user clicks to the activity to open that user's page.
 */
class MessageListClickListener(
    private val activity: MessageListActivity
): MessageAdapter.MessageClickListener {
    override fun onClickUser(item: NewMessageItem) {
        activity.openUserPage(item.userId)
    }

}
