/*
 * A LinearLayout that shows an empty state with an image, a title, a description and a button. It
 * inflates its layout and finds all four child views in the constructor, so they are ready as soon
 * as the view exists. The view also acts as the button's click listener.
 */
package com.raltanor.headportrait.acreategifs.views.emptyviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.raltanor.headportrait.R
import kotlin.jvm.JvmOverloads

class KEmptyView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    /**
     * Public integer codes 1, 2 and 3, held by each instance.
     */
    val type_nologin = 1
    val type_nonet = 2
    val type_noresult = 3
    private lateinit var thisView: View
    private lateinit var imageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var descView: TextView
    private lateinit var emptyButton: TextView

    init {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null root skips the XML root's layout params, so addView gives the
        // child LinearLayout's default params.
        thisView = inflater.inflate(R.layout.k_empty_view, null)
        addView(thisView)
        imageView = thisView.findViewById(R.id.kview_empty_iamge) as ImageView
        titleView = thisView.findViewById(R.id.kview_empty_title) as TextView
        descView = thisView.findViewById(R.id.kview_empty_desc) as TextView
        emptyButton = thisView.findViewById(R.id.kview_empty_button) as TextView
        // This must come after the lookups so that emptyButton is set.
        emptyButton.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        TODO("not implemented")
    }
}
