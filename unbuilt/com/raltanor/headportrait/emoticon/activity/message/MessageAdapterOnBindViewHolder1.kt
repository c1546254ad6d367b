package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem

class MessageAdapterOnBindViewHolder1 : MessageNewAdapter.NewMessageClickListener {

	companion object {
		// Returns the sender id of the item, or 0 while the gate value is not positive
		@JvmStatic
		fun senderIdOf(itemObject: Any?): Int {
			// The cast runs only past the gate; a null or non-MessageItem argument then throws.
			return if (MessageGate.level() > 0)
				(itemObject as MessageItem).senderId
			else 0
		}
	}
}
