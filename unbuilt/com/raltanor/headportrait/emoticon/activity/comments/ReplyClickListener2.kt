package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.ReplyListenerHolderAccess
import com.raltanor.headportrait.emoticon.activity.ui.home.ReplyListenerAdapterAccess
import kotlin.jvm.internal.Ref

/**
 * The holder is a shared mutable reference, so a click sees whatever it holds at click time.
 */
class ReplyClickListener2(
    @JvmField val adapter: ReplyAdapter,
    @JvmField val holder: Ref.ObjectRef<*>
) : View.OnClickListener {
    /**
     * A null view is passed on unchanged.
     */
    override fun onClick(v: View?) {
        // Hands the click on to the shared handler, together with what this listener carries.
        ReplyClickHandler.handleClick(
            ReplyListenerAdapterAccess.adapterOf(this),
            ReplyListenerHolderAccess.holderOf(this),
            v
        )
    }

}
