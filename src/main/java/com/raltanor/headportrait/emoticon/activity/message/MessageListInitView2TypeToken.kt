/*
 * Subclassing TypeToken keeps ArrayList<MessageItem> from erasure, so Gson can parse JSON lists
 * into MessageItem objects.
 */
package com.raltanor.headportrait.emoticon.activity.message

import com.google.gson.reflect.TypeToken
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem

class MessageListInitView2TypeToken:TypeToken<ArrayList<MessageItem>>() {
}
