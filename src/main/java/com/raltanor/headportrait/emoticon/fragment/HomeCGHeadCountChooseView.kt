/*
 * Custom RelativeLayout that only holds state for choosing a people count: an optional listener,
 * the current count, a from value, references to five circular head images and their labels, two
 * tip images, a divider and a loaded flag.
 */
package com.raltanor.headportrait.emoticon.fragment

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.raltanor.headportrait.set.util.CircleImageView

class HomeCGHeadCountChooseView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var listerner: OnSearchPeopleCountChangeListerner? = null
    /**
     * Starts at 1, so a freshly created view reports one person until something assigns another
     * count.
     */
    var curPeopleCount: Int = 1

    var from = 1

    /**
     * These lateinit views must be assigned before any read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var v_line: View

    lateinit var img_head1: CircleImageView
    lateinit var img_head2: CircleImageView
    lateinit var img_head3: CircleImageView
    lateinit var img_head4: CircleImageView
    lateinit var img_head5: CircleImageView
    lateinit var rlt_head5: RelativeLayout
    lateinit var imgtip: ImageView
    lateinit var imgtip1: ImageView
    lateinit var tv1: TextView
    lateinit var tv2: TextView
    lateinit var tv3: TextView
    lateinit var tv4: TextView
    lateinit var tv5: TextView

    /**
     * Starts false.
     */
    var loaded: Boolean = false
}
