package com.raltanor.headportrait.emoticon.activity.message

import com.raltanor.common.view.CustomToolbar
import kotlin.NotImplementedError

// Toolbar title listener created in NotificationsActivity.initView.
class NotificationsActivityInitViewListener : CustomToolbar.TitleOnClickListener {

    // Sharing is not implemented: the message is assembled from encoded pieces and thrown.
    override fun setRightViewShareListener() {
        val builder = StringBuilder()
        TextAppender.appendTo(builder,
                OffsetTextDecoder.decode(encodedText(),
                        0, 33, 880))
        // The second piece begins at 33, where the first one ends, so the two appends must stay in
        // this order.
        TextAppender.appendTo(builder,
                KeyedTextDecoder.decode(encodedText(),
                        33, 19, 3250))
        val s = BuilderText.of(builder)
        // NotImplementedError is an Error, not an Exception, so a catch (e: Exception) around this
        // call will not stop it.
        throw NotImplementedError(s)
    }
}
