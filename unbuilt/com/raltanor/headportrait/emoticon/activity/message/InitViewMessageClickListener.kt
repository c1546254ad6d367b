package com.raltanor.headportrait.emoticon.activity.message

// Click listener for the message list, set up in MessageListActivity.initView.
class InitViewMessageClickListener : MessageAdapter.MessageClickListener {
}
