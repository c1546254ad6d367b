/*
 * Captures the same ArrayList<MessageItem> type as MessageListInitView2TypeToken, so Gson can
 * deserialize message lists.
 */
package com.raltanor.headportrait.emoticon.activity.message

import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem

class MessageListInitView4TypeToken:TypeToken<ArrayList<MessageItem>>() {
}
