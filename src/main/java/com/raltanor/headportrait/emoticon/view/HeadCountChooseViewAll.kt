package com.raltanor.headportrait.emoticon.view

import android.content.Context
import android.util.AttributeSet

/** The same row of heads in the comic list, which redraws it by refreshHeads. */
class HeadCountChooseViewAll @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HeadCountChooseViewAllSearch(context, attrs, defStyle) {
    fun refreshHeads() {
        reset()
    }
}
