/*
 * Builds a placeholder panel by inflating a fixed layout into this LinearLayout during
 * construction. It then keeps handles to the panel's image, two text lines and button, and
 * registers the view itself as the button's click listener.
 */
package net.telrevan.aimee.acreategifs.views.emptyviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.raltanor.headportrait.R

class KEmptyView : LinearLayout, View.OnClickListener {
    //1=登录,2=网络,3=搜索结果
    val type_nologin = 1
    val type_nonet = 2
    val type_noresult = 3
    private lateinit var thisView: View
    private var imageView: ImageView? = null
    private var content1: TextView? = null
    private var content2: TextView? = null
    private var button: TextView? = null

    /**
     * 构造方法，初始化
     */

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Inflating with a null parent drops the layout root's layout_ attributes, so addView
        // gives the child this LinearLayout's default parameters.
        thisView = inflater.inflate(R.layout.k_emoticon_empty_view, null)
        addView(thisView)
        // Each cast throws if the layout lacks the id or holds a different view type.
        imageView = thisView.findViewById<View>(R.id.empty_imageView) as ImageView
        content1 = thisView.findViewById<View>(R.id.empty_content1) as TextView
        content2 = thisView.findViewById<View>(R.id.empty_content2) as TextView
        button = thisView.findViewById<View>(R.id.empty_button) as TextView
        button!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
       TODO("not implemented")
    }


}
