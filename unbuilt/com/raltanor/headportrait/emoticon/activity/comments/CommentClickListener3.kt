package com.raltanor.headportrait.emoticon.activity.comments

import android.view.View
import com.raltanor.headportrait.emoticon.activity.AdapterReader
import com.raltanor.headportrait.emoticon.activity.CommentClickHandler
import com.raltanor.headportrait.emoticon.activity.ItemRefReader
import kotlin.jvm.internal.Ref

/**
 * Holds shared ObjectRef holders rather than values, so a click sees what they hold then, not at
 * construction.
 */
class CommentClickListener3(
    @JvmField val itemRef: Ref.ObjectRef<*>,
    @JvmField val contentRef: Ref.ObjectRef<*>,
    @JvmField val adapter: CommentAdapter
) : View.OnClickListener {

    // Reads the captured values back through the helper readers and hands them to the click handler.
    override fun onClick(view: View?) {
        // A null view is passed through unchanged.
        CommentClickHandler.handle(
            ItemRefReader.itemRefOf(this),
            ContentRefReader.contentRefOf(this),
            AdapterReader.adapterOf(this),
            view
        )
    }
}
