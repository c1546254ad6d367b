/*
 * Handles a click on a comment view by passing the view, possibly null, to
 * MessageDispatcher.dispatch along with an adapter and an item reference that are looked up
 * through this listener.
 */
package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.message.MessageDispatcher
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeBridge
import com.raltanor.headportrait.emoticon.activity.ui.home.HomeLinks
import kotlin.jvm.internal.Ref

class CommentClickListener2(val adapter: CommentAdapter,
							val itemRef: Ref.ObjectRef<*>) : View.OnClickListener {

	override fun onClick(v: View?) {
		MessageDispatcher.dispatch(HomeBridge.adapterOf(this), HomeLinks.itemRefOf(this), v)
	}
}
