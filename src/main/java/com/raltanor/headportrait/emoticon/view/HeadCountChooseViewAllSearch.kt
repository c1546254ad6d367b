package com.raltanor.headportrait.emoticon.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.utils.Util

/**
 * The user's heads in a row, for a search by who is in the picture: a tap selects or unselects a
 * head (HeadInfoBean.isSelectedSearch), and the listener gets the genders of the selected heads,
 * one letter each (genderStringFM), or "" when none is selected.
 */
open class HeadCountChooseViewAllSearch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    interface HeadChangedListerner {
        fun onHeadChanged(gender: String)
    }

    private var listerner: HeadChangedListerner? = null

    fun setListerner(listerner: HeadChangedListerner?) {
        this.listerner = listerner
    }

    fun initView() {
        reset()
    }

    /** Shows the heads again; after Util.headCountReset, with none selected. */
    fun reset() {
        val heads = HeadManager.getInstance().headInfos
        if (Util.headCountReset) {
            Util.headCountReset = false
            heads.forEach { it.isSelectedSearch = false }
        }
        removeAllViews()
        val size = (48 * resources.displayMetrics.density).toInt()
        for (head in heads) {
            val image = ImageView(context)
            image.setImageBitmap(HeadManager.getInstance().GetHeadIcon(head.headUID))
            image.alpha = if (head.isSelectedSearch) 1f else 0.5f
            image.setOnClickListener {
                head.isSelectedSearch = !head.isSelectedSearch
                it.alpha = if (head.isSelectedSearch) 1f else 0.5f
                listerner?.onHeadChanged(HeadManagerUtil.getHeadInfoListPreNewSearch().joinToString("") { h -> h.genderStringFM() })
            }
            addView(image, LayoutParams(size, size))
        }
    }
}
